package com.zenrazo;

public class EnumUtilsHelper {

    /**
     * Returns the first constant of the enum type E whose value returned by
     * {@link ToValue#to(Object)} equals <i>value</i>, or null if none matches
     * 
     * @return
     */
    public static <E, V> E getMatchingEnum(Class<E> enumType, V value,
	    ToValue<E, V> to) {
	E foundValue = null;
	if (enumType != null && value != null && to != null) {
	    for (E enumVal : enumType.getEnumConstants()) {
		V enumValue = to.to(enumVal);
		if (value.equals(enumValue)) {
		    return enumVal;
		}
	    }
	}
	return foundValue;
    }

    /**
     * offers a method to convert a single value of <i>E</i> to a V value
     * 
     * @param <E>
     * @param <V>
     */
    public interface ToValue<E, V> {
	V to(E enumValue);
    }
}
