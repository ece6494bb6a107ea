/*
 * Passes the raw value string directly to DateBase; no behavior of its own.
 */
package com.norteVel;

public class DatePeriod extends DateBase 
{
	public DatePeriod(String valueToParse)
	{
		super(valueToParse);
	}
}
