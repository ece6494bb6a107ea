/*
 * Forwards the string to the DateBase constructor, which does all the parsing.
 */
package com.norteVel;

public class DateRDATE extends DateBase
{	
	public DateRDATE(String valueToParse)
	{
		super(valueToParse);
	}
}
