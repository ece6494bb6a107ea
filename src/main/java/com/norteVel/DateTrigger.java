/*
 * Passes the value to parse straight through to the DateBase constructor.
 */
package com.norteVel;

public class DateTrigger extends DateBase
{	
	public DateTrigger(String valueToParse)
	{
		super(valueToParse);
	}	
}
