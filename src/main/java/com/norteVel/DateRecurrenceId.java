/*
 * Relies entirely on DateBase, handing its constructor string over without any change.
 */
package com.norteVel;

public class DateRecurrenceId  extends DateBase
{
	public DateRecurrenceId(String valueToParse)
	{
		super(valueToParse);
	}
}
