package com.brilanex;

import com.valretor.StringUtilsNew;

public class Equality {

    private boolean _isEqual;

    private Equality(boolean isEqual) {
	_isEqual = isEqual;
    }

    /**
     * Returns a new instance of Equality initialized with true if o1==o2 or
     * o1!=null, o2!=null and o1.getClass().isAssignableFrom(o2.getClass())
     * 
     * @param o1
     * @param o2
     * @return
     */
    public static Equality ofType(Object o1, Object o2) {
	boolean eq = o1 == o2 || o2 != null && o1 != null
		&& o1.getClass().isAssignableFrom(o2.getClass());
	return new Equality(eq);
    }

    /**
     * sets eq to false if o1!=o2
     * 
     * Note: o1 and o2 have to be primitive types e.g:long,int,float,double
     * 
     * @param o1
     * @param o2
     * @return
     */
    public Equality eq(long o1, long o2) {
	_isEqual = _isEqual && o1 == o2;
	return this;
    }

    /**
     * sets eq to false if !o1.equals(o2)
     * 
     * @param o1
     * @param o2
     * @return
     */
    public Equality eq(Object o1, Object o2) {
	_isEqual = _isEqual ? o1 != null ? o1.equals(o2) : o2 == null : false;
	return this;
    }

    /**
     * sets eq to false depending on StringUtilsNew.EqualsIgnoreCaseAndNull(o1,
     * o2, true) if specified
     * 
     * @param o1
     * @param o2
     * @return
     */
    public Equality eq(String o1, String o2, boolean compareCaseInsensitive) {
	_isEqual = _isEqual ? compareCaseInsensitive ? StringUtilsNew
		.EqualsIgnoreCaseAndNull(o1, o2, true) : StringUtilsNew
		.EqualsIgnoreNull(o1, o2) : false;
	return this;
    }

    public boolean value() {
	return _isEqual;
    }

}
