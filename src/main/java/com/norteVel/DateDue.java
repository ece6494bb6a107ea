/*
 * DateBase subclass whose constructor hands the text to parse straight to the base.
 */
package com.norteVel;

public class DateDue extends DateBase
{
	public DateDue(String valueToParse)
	{
		super(valueToParse);
	}
}
