/*
 * Thin DateBase subclass; its constructor forwards the text to parse unchanged.
 */
package com.norteVel;

public class DateExdate extends DateBase
{
	public DateExdate(String valueToParse)
	{
		super(valueToParse);
	}
}
