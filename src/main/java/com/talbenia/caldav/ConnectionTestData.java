/*
 * Produces a minimal iCalendar document with a caller-chosen UID for testing a server connection:
 * an event for appointment sync, a task otherwise. Each builder lists the lines and joins them
 * with CRLF, the line ending iCalendar uses.
 */
package com.talbenia.caldav;

import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ConnectionTestData {
	public static String getDummyCalendarData(CalDAVSyncData syncData, String uid) {
		String testData = null;
		// Any value other than Appointments, null included, yields the task.
		if ((syncData == CalDAVSyncData.Appointments))
			testData = getDummyAppointment(uid);
		else
			testData = getDummyTask(uid);
		return testData;
	}
	
	private static String getDummyTask(String uid) {
		List<String> testData = new ArrayList<String>();
		testData.add("BEGIN:VCALENDAR");
		testData.add("VERSION:2.0");
		testData.add("PRODID:http://www.example.com/calendarapplication/");
		testData.add("BEGIN:VTODO");
		testData.add("UID:" + uid);
		testData.add("SUMMARY:Connection Test Task");
		testData.add("DESCRIPTION:TaskSync");
		// In iCalendar, a PRIORITY of 0 means no priority is set.
		testData.add("PRIORITY:0");
		testData.add("END:VTODO");
		testData.add("END:VCALENDAR");
		
		return StringUtilsNew.CombineStrings(testData, "\r\n", false);
	}
	
	private static String getDummyAppointment(String uid) {
		List<String> testData = new ArrayList<String>();
		testData.add("BEGIN:VCALENDAR");
		testData.add("VERSION:2.0");
		testData.add("PRODID:http://www.example.com/calendarapplication/");
		testData.add("BEGIN:VEVENT");
		testData.add("UID:" + uid);
		testData.add("LOCATION:Somewhere");
		testData.add("SUMMARY:Connection Test Appointment");
		testData.add("DESCRIPTION:CalendarSync");
		testData.add("CLASS:PUBLIC");
		// A date-only start and end one day apart make an all-day event, because iCalendar treats
		// DTEND as exclusive.
		testData.add("DTSTART;VALUE=DATE:20060118");
		testData.add("DTEND;VALUE=DATE:20060119");
		testData.add("DTSTAMP:20060812T125900Z");
		testData.add("CREATED:20060812T125900Z");
		testData.add("LAST-MODIFIED:20060812T125900Z");
		testData.add("BEGIN:VALARM");
		// Fires the display alarm 30 minutes before the start.
		testData.add("TRIGGER:-PT30M");
		testData.add("ACTION:DISPLAY");
		testData.add("DESCRIPTION:TestAlarm");
		testData.add("END:VALARM");
		testData.add("END:VEVENT");
		testData.add("END:VCALENDAR");

		return StringUtilsNew.CombineStrings(testData, "\r\n", false);
	}
}
