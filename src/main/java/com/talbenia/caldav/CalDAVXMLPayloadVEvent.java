/*
 * Builds the XML bodies for CalDAV requests: a PROPFIND for etags and resource types, a
 * calendar-query REPORT with or without calendar data, and a calendar-multiget for given hrefs.
 * The inner component filter comes from GetComponentName, so a subclass that overrides it gets the
 * same queries for another component type.
 */
package com.talbenia.caldav;

import com.talbenia.webdavbase.XMLPayloadBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The XML bodies of the CalDAV PROPFIND/REPORT requests (RFC 4791) for calendars of events.
 */
public class CalDAVXMLPayloadVEvent extends XMLPayloadBase implements ICalDAVPayload {

	private static final String XML_START = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/**
	 * Includes the closing > of the root element's start tag, so it is appended directly after the
	 * element name.
	 */
	private static final String NAMESPACES = " xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\">";

	/**
	 * The calendar component the queries ask for.
	 */
	protected String GetComponentName() {
		return "VEVENT";
	}

	@Override
	public String GetPropfindEtagUrlPayload() {
		return XML_START + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:getetag/><D:resourcetype/></D:prop></D:propfind>";
	}

	@Override
	public String GetReportPayloadForAllCalendarInformations(FilterTimespan timespan) {
		return GetCalendarQuery(timespan, "<C:calendar-data/>");
	}

	@Override
	public String GetReportPayloadForSpecificURIs(List<String> uris) {
		return XML_START + "<C:calendar-multiget" + NAMESPACES + "<D:prop><D:getetag/><C:calendar-data/></D:prop>"
				+ GetDHrefUris(uris) + "</C:calendar-multiget>";
	}

	@Override
	public String GetReportPaylodForOnlyUriAndEtags(FilterTimespan timespan) {
		return GetCalendarQuery(timespan, "");
	}

	/**
	 * additionalProperties is placed inside D:prop next to getetag; an empty string requests only
	 * etags.
	 */
	private String GetCalendarQuery(FilterTimespan timespan, String additionalProperties) {
		String timeRange = "";
		// Without a timespan, or without valid dates, no time-range is added, and the filter then
		// selects every component of the type.
		if (timespan != null && timespan.HasValidDates()) {
			timeRange = "<C:time-range start=\"" + FormatUtc(timespan.GetDateRangeBack()) + "\" end=\""
					+ FormatUtc(timespan.GetDateRangeFuture()) + "\"/>";
		}
		return XML_START + "<C:calendar-query" + NAMESPACES + "<D:prop><D:getetag/>" + additionalProperties + "</D:prop>"
				+ "<C:filter><C:comp-filter name=\"VCALENDAR\"><C:comp-filter name=\"" + GetComponentName() + "\">"
				+ timeRange + "</C:comp-filter></C:comp-filter></C:filter></C:calendar-query>";
	}

	private static String FormatUtc(Date date) {
		// Each call creates a new formatter set to UTC, giving the basic UTC form with a trailing
		// Z that the time-range attributes use.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
