package com.base;

/**
 * Holds a value that can be read and replaced, e.g. from within an inner
 * class.<br>
 * returnValue = new FinalHelper<DESIRED_TYPE>((DESIRED_TYPE)0);<br>
 * or just null
 * 
 * @param <T> the value's type
 */
public class FinalHelper<T> {

	private T startValue;
	
	public FinalHelper(T startValue) {
		this.setStartValue(startValue);
	}

	public T getValue() {
		return startValue;
	}

	public void setStartValue(T startValue) {
		this.startValue = startValue;
	}
	
}
