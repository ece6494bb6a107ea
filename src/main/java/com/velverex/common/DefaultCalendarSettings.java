/*
 * Holds default colour, name and mail constants; Color.parseColor runs once when the class loads.
 */
package com.velverex.common;

import android.graphics.Color;

public class DefaultCalendarSettings
{

	public static final int DefaultCalendarColor =Color.parseColor("#FFFF0000"); //red
	public static final String DefaultCalendarName ="mail@android.com";
	public static final String DefaultCalendarMail ="Calendar";

}
