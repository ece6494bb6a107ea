/*
 * Fills an iCalendarBaseMainObject from the property lines that events and tasks share. The
 * constructor passes the lines to the base handler and calls Parse right away, but only when a
 * target object was given, so all parsing happens during construction. Each line reaches Handle as
 * its full text, its value and its keys. Handle forwards it to HandleLine, which picks the setter
 * by key. A failure on one line is logged, and the lines after it are still parsed.
 */
package com.norteVel;

import com.galsaRo.MyLogger;

import java.util.ArrayList;

/**
 * Parses the properties which VEVENT and VTODO share into an iCalendarBaseMainObject.
 */
public class ParseBaseMainObject extends ParseBaseAbstractHandler
{
	/**
	 * This is the target of every setter; when the constructor receives null it stays null and
	 * Parse is skipped.
	 */
	private iCalendarBaseMainObject _parseBase = null;

	public ParseBaseMainObject(iCalendarBaseMainObject parseBase, ArrayList<String> toParse)
	{
		super(toParse);
		_parseBase = parseBase;

		if (_parseBase != null)
		{
			this.Parse();
		}
	}

	@Override
	void Handle(String fullLine, String valueAsString, String uppercaseKey, String keyWithoutUppercase)
	{
		// Catching here stops one bad line, such as PRIORITY:high making parseInt throw, from
		// ending the parse of the lines after it; the full line is written to the log.
		try
		{
			HandleLine(valueAsString, uppercaseKey);
		}
		catch (Exception exc)
		{
			MyLogger.Log(exc, "Error parsing line:" + fullLine);
		}
	}

	private void HandleLine(String value, String key)
	{
		// parameters (e.g. TZID=...:) and the comma separated values of a multi value line
		String parameters = value.substring(0, value.lastIndexOf(':') + 1);
		// parameters keeps everything up to and including the last colon, for example TZID=X: for
		// TZID=X:20240101,20240102. With no colon, lastIndexOf gives -1 and parameters is empty.
		// The value is split on commas that have no backslash before them, so an escaped \, stays
		// inside one category or resource.
		String[] values = StringUtils.GetLastIcalendarStyleValue(value).split("(?<!\\\\),");

		// Keys not listed here do nothing. A single-value key overwrites any earlier line with the
		// same key, so the last line wins.
		switch (key)
		{
			case "SUMMARY": _parseBase.set_title(new TextElement(value)); break;
			case "DESCRIPTION": _parseBase.set_description(new TextElement(value)); break;
			case "LOCATION": _parseBase.set_location(new TextElement(value)); break;
			case "COMMENT": _parseBase.set_comment(new TextElement(value)); break;
			case "UID": _parseBase.set_UID(value.trim()); break;
			case "DTSTART": _parseBase.set_dtstart(new DateBase(value)); break;
			case "DTEND": _parseBase.set_dtend(new DateBase(value)); break;
			case "DURATION": _parseBase.set_duration(new Duration(value)); break;
			case "RECURRENCE-ID": _parseBase.set_reccurrenceId(new RECURRENCEID(value)); break;
			case "TRANSP": _parseBase.set_transp(new Transp(value)); break;
			case "CLASS": _parseBase.set_visibility(new Visibility(value)); break;
			// PRIORITY and SEQUENCE must be integers; any other text makes parseInt throw, and
			// Handle logs the exception.
			case "PRIORITY": _parseBase.set_priority(Integer.parseInt(GetLastValue(value).trim())); break;
			case "SEQUENCE": _parseBase.setSequence(Integer.parseInt(GetLastValue(value).trim())); break;
			case "ORGANIZER": _parseBase.set_organizer(new ORGANIZER(value)); break;
			case "CREATED": _parseBase.set_dateCreated(new DateCreated(value)); break;
			case "LAST-MODIFIED": _parseBase.set_lastModified(new DateLastModified(value)); break;
			case "DTSTAMP": _parseBase.set_dateStamp(new DateStamp(value)); break;
			case "GEO": _parseBase.set_geoPosition(new GEOPosition(value)); break;
			case "REQUEST-STATUS": _parseBase.set_requestState(new RequestState(value)); break;
			case "RRULE":
				// Properties that may occur more than once create their list on first use and then
				// append to it, so repeated RRULE or ATTACH lines add up instead of replacing each
				// other.
				if (_parseBase.get_RRULEs() == null)
					_parseBase.set_RRULEs(new ArrayList<RRULE>());
				_parseBase.get_RRULEs().add(new RRULE(value));
				break;
			case "ATTACH":
				if (_parseBase.get_attachments() == null)
					_parseBase.set_attachments(new ArrayList<Attachment>());
				_parseBase.get_attachments().add(new Attachment(value));
				break;
			case "EXDATE":
				if (_parseBase.get_exdates() == null)
					_parseBase.set_exdates(new ArrayList<DateExdate>());
				// Each comma-separated date is rebuilt with the shared parameter prefix, so a TZID
				// on the line applies to every date and not only the first.
				for (String date : values)
					_parseBase.get_exdates().add(new DateExdate(parameters + date));
				break;
			case "RDATE":
				if (_parseBase.get_rdates() == null)
					_parseBase.set_rdates(new ArrayList<RDATE>());
				for (String date : values)
					_parseBase.get_rdates().add(new RDATE(parameters + date));
				break;
			case "CATEGORIES":
				if (_parseBase.get_categorys() == null)
					_parseBase.set_categorys(new ArrayList<TextElement>());
				// Unlike SUMMARY, which gets the whole value, each category gets only its bare
				// text without the line's parameters.
				for (String category : values)
					_parseBase.get_categorys().add(new TextElement(category));
				break;
			case "RESOURCES":
				if (_parseBase.get_ressources() == null)
					_parseBase.set_ressources(new ArrayList<TextElement>());
				for (String resource : values)
					_parseBase.get_ressources().add(new TextElement(resource));
				break;
		}
	}
}
