/*
 * Converts between enum values, java month numbers (0-11) and iCalendar months (1-12) by ordinal
 * arithmetic.
 */
package com.norteVel;

/**
 * Month of the year, GetValue() is the java month (0-11).
 */
public enum Month
{
	January, February, March, April, May, June, July, August, September, October, November, December;

	public int GetValue()
	{
		return ordinal();
	}

	public static Month GetMonth(int javaMonth)
	{
		// Index outside 0-11 throws ArrayIndexOutOfBoundsException.
		return values()[javaMonth];
	}

	public static Month GetMonthFromICalendarValue(int iCalendarMonth)
	{
		// iCalendar month 3 gives index 2, March; values outside 1-12 throw.
		return values()[iCalendarMonth - 1];
	}

	public int GetICalendarMonthStyleValue()
	{
		return ordinal() + 1;
	}
}
