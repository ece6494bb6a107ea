/*
 * Hands the raw value unchanged to the DateBase constructor, adding nothing else.
 */
package com.norteVel;

public class DateLastModified extends DateBase
{
	public DateLastModified(String valueToParse)
	{
		super(valueToParse);
	}
}
