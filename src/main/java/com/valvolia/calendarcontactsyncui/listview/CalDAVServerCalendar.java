/*
 * A mutable model of a calendar found on a CalDAV server: name, owner, URL, colour and a read-only
 * flag. getURL exposes the calendar URL through IOnlineDataCollection, and getCalendarColor serves
 * ICalendarColor. The URL and read-only flag are fixed at construction.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.activities.support.IOnlineDataCollection;
import com.valretor.StringUtilsNew;

public class CalDAVServerCalendar implements ICalendarColor, IOnlineDataCollection {
	private String calendarName;
	private String calendarOwner;
	private String calendarURL;
	/**
	 * Returned through ICalendarColor; setCalendarColor replaces it without any check.
	 */
	private int calendarColor;
	private boolean isReadOnly;

	public CalDAVServerCalendar(String calendarName, String calendarOwner,
			String calendarUrl, int calendarColor, boolean readOnly)
	{
		super();

		this.calendarOwner = calendarOwner;
		this.calendarName = calendarName;
		this.calendarURL = calendarUrl;
		this.calendarColor = calendarColor;
		this.isReadOnly = readOnly;
	}

	@Override
	public int getCalendarColor(){
		return calendarColor;
	}

	public String getCalendarName(){
		return calendarName;
	}

	public String getCalendarOwner(){
		return calendarOwner;
	}

	public String getCalendarUrl(){
		return calendarURL;
	}

	@Override
	public String getURL(){
		return getCalendarUrl();
	}

	public boolean isReadOnly(){
		return isReadOnly;
	}

	public void setCalendarColor(int color){
		this.calendarColor = color;
	}

	/**
	 * Null or empty input is ignored, so clearing an edited field keeps the previous name;
	 * setCalendarOwner follows the same rule.
	 */
	public void setCalendarName(String calendarName){
		if(StringUtilsNew.IsNotNullOrEmpty(calendarName))
			this.calendarName = calendarName;
	}

	public void setCalendarOwner(String calendarOwner){
		if(StringUtilsNew.IsNotNullOrEmpty(calendarOwner))
			this.calendarOwner = calendarOwner;
	}
}
