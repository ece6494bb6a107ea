/*
 * Collects the calendar-wide name, description, time zone id, PRODID, CALSCALE and METHOD into a
 * new iCalendarGlobalInformations object. The object is attached to the calendar only after Parse
 * has run over every line.
 */
package com.norteVel;

import java.util.List;

/**
 * Reads the calendar wide properties (outside of BEGIN/END blocks) into the iCalendarGlobalInformations of the calendar.
 */
public class ParseiCalendarGlobalInformations extends ParseBaseAbstractHandler
{
	private iCalendarGlobalInformations _globalInformations = new iCalendarGlobalInformations();
	/**
	 * Counts BEGIN lines minus END lines, so 1 means inside BEGIN:VCALENDAR and 2 inside a nested
	 * block such as a VEVENT; properties are read only at depth 0 or 1.
	 */
	private int _depth = 0;

	public ParseiCalendarGlobalInformations(iCalendar calendar, List<String> toParse)
	{
		super(toParse);
		this.Parse();
		calendar.set_globalInformations(_globalInformations);
	}

	@Override
	void Handle(String fullLine, String valueAsString, String key, String keyNormalCase)
	{
		if (key.equals("BEGIN"))
			_depth++;
		else if (key.equals("END"))
			_depth--;
		else if (_depth <= 1)
		{
			if (key.equals("X-WR-CALNAME"))
				_globalInformations.set_calendarName(new TextElement(valueAsString));
			else if (key.equals("X-WR-CALDESC"))
				_globalInformations.set_calendarDesc(new TextElement(valueAsString));
			else if (key.equals("X-WR-TIMEZONE"))
				_globalInformations.set_globalTimeZoneID(new TextElement(valueAsString.trim()));
			else if (key.equals("PRODID"))
				_globalInformations.set_prodID(new TextElement(valueAsString));
			else if (key.equals("CALSCALE"))
				_globalInformations.set_calscale(valueAsString.trim());
			else if (key.equals("METHOD"))
				_globalInformations.set_method(valueAsString.trim());
		}
	}
}
