/*
 * Adds nothing to DateBase; the constructor only forwards the value to parse.
 */
package com.norteVel;

public class DateRRULE extends DateBase
{
	public DateRRULE(String valueToParse)
	{
		super(valueToParse);
	}
}
