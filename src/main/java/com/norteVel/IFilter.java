package com.norteVel;

public interface IFilter
{
	/**
	 * 
	 * @return true if valid, otherwise false
	 */
	public boolean IsValid();
}
