package com.talbenia.caldav;

/**
 * Access to parts of user defined CalDAV data. THESE DON'T HAVE TO BE
 * DEFINED IN THE ICALENDAR. 
 * THE EXPRESSIONS HAVE INOFFICIAL PROPERTY NAMES. 
 */
public class CaldavExpertimentalExpressions {

	/** INOFFICIAL EXPRESSION
	 * Access to inofficial ETag property holding the etag value of the
	 * the caldav object (ical/vcal/task/appointment).
	 */
	public static final String ETag = "X-ETAG-MISARIO";

	/** INOFFICIAL EXPRESSION
	 * Access to inofficial URI property holding the url of the
	 * caldav object (ical/vcal/task/appointment).
	 */
	public static final String CalDAVObjectUri = "X-CALDAVOBJECTURI-MISARIO";

}
