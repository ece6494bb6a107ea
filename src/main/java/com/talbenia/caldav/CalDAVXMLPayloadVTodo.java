package com.talbenia.caldav;

/**
 * The XML bodies of the CalDAV requests for task lists: the same queries for VTODO components.
 */
public class CalDAVXMLPayloadVTodo extends CalDAVXMLPayloadVEvent {

	@Override
	protected String GetComponentName() {
		return "VTODO";
	}
}
