/*
 * Sends the given value to DateBase unchanged and defines nothing beyond that.
 */
package com.norteVel;

public class DateStamp extends DateBase
{
	public DateStamp(String valueToParse)
	{
		super(valueToParse);
	}
}
