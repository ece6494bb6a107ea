/*
 * Merges downloaded CalDAV objects into one iCalendar text held as a list of lines. The order is a
 * fixed header, each valid object's own lines in input order, the gathered timezone lines, and
 * END:VCALENDAR. A null list gives just the three header lines and the closing line.
 */
package com.talbenia.caldav;

import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;

public class CaldavObjectBaseHelper {

	public static List<String> CombineToVCalendar(List<CalDAVObjectBase> objs, boolean useExpertimental) {
		List<String> cal = new ArrayList<String>();
		List<String> tzs = new ArrayList<String>();
		
		//Open Calendar
		cal.add("BEGIN:VCALENDAR");
		cal.add("VERSION:2.0");
		cal.add("PRODID://VALVOLIA/misaRio/Caldav");

		if (objs != null) {
			int objCount = objs.size();

			for (int j = 0; j < objCount; j++) {
				CalDAVObjectBase obj = objs
						.get(j);

				if (obj.IsValidWebDAVObject()) {
					if (obj.get_hasCaldavObjectContent()) {
						List<String> singleObject = obj.get_caldavObjectContent();

						if (ListHelper.HasValues(singleObject)) {
							// Both inserts go to index 1, so the URI line ends up directly after
							// the object's first line, with the ETag line after it. These are the
							// two properties that FilterAppointmentsWhichDoNotHaveCaldavExProps
							// checks for.
							if (useExpertimental) {
								singleObject.add(1, CaldavExpertimentalExpressions.ETag + ":"
										+ obj.get_etag());
								singleObject.add(1, CaldavExpertimentalExpressions.CalDAVObjectUri + ":"
										+ obj.get_uri());
							}
							cal.addAll(singleObject);
						} else {
							MyLogger.Warn("Appointmet data seems to be missing (CalDAV), uri:" + obj.get_uri());
						}
					}
					
					if (obj.get_hasCaldavObjectTimezonesContent()) {
						// A timezone block whose lines have all been collected already is skipped;
						// otherwise all of its lines are appended.
						if (tzs.containsAll(obj.get_caldavObjectTimezoneContent()) == false)
							tzs.addAll(obj.get_caldavObjectTimezoneContent());
					}
				} else {
					MyLogger.Warn("Caldav object seems to be incompelte, uri:" + obj.get_uri());
				}

			} // for j
		}
		
		cal.addAll(tzs);

		//Close Calendar
		cal.add("END:VCALENDAR");
		
		return cal;
	}

	public static ArrayList<String> GetUris(
			final ArrayList<CalDAVObjectBase> calList) {
		ArrayList<String> uris = new ArrayList<String>();

		if (calList != null) {
			for (CalDAVObjectBase obj : calList) {
				if (obj.IsValidWebDAVObject()) {
					uris.add(obj.get_uri());
				}
			}
		}
		return uris;
	}

}
