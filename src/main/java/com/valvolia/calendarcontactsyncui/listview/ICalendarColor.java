/*
 * Exposes a calendar color as an int value.
 */
package com.valvolia.calendarcontactsyncui.listview;

public interface ICalendarColor
{
	public int getCalendarColor();
}
