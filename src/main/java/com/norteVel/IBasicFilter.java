package com.norteVel;

public interface IBasicFilter<T>
{
	/**
	 * 
	 * @param toCheck object to test
	 * @return true if valid
	 */
	public boolean match(T toCheck);
}
