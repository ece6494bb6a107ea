/*
 * Only forwards the value to DateBase; all parsing and state live there.
 */
package com.norteVel;

public class DateTimezone extends DateBase
{
	public DateTimezone(String valueToParse)
	{
		super(valueToParse);
	}
}
