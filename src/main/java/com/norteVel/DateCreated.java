/*
 * Thin DateBase subclass whose constructor passes the text to parse on unchanged.
 */
package com.norteVel;

public class DateCreated extends DateBase
{
	public DateCreated(String valueToParse)
	{
		super(valueToParse);
	}
}
