/*
 * Supplies request bodies: a PROPFIND for ETags, REPORTs limited by a FilterTimespan, and a REPORT
 * for given URIs.
 */
package com.talbenia.caldav;

import java.util.List;

public interface ICalDAVPayload {
	public String GetPropfindEtagUrlPayload();
	public String GetReportPayloadForAllCalendarInformations(FilterTimespan timespan);
	public String GetReportPayloadForSpecificURIs(List<String> uris);
	public String GetReportPaylodForOnlyUriAndEtags(FilterTimespan timespan);
}
