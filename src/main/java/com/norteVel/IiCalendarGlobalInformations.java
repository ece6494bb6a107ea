/*
 * Calendar-wide values such as name, product ID, description, time zone ID, scale and method. Each
 * getter is paired with a has-method to check first.
 */
package com.norteVel;

public interface IiCalendarGlobalInformations {
	public boolean getHasCalendarName();

	public TextElement get_calendarName();

	public boolean getHasProdID();

	public TextElement get_prodID();

	public TextElement get_calendarDesc();

	public boolean gethasCalendarDesc();

	public TextElement get_globalTimeZoneID();

	public boolean getHasGlobalTimeZoneID();

	public String get_calscale();

	public boolean get_hasCalscale();

	public String get_method();

	public boolean get_hasMethod();
}
