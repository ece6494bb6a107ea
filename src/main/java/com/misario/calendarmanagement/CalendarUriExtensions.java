/*
 * Maps each calendar provider table to the path segment that GetBaseCalendarURI appends after the
 * authority.
 */
package com.misario.calendarmanagement;

public enum CalendarUriExtensions {
    Events("events"),
    VAlarms("reminders"),
    Attendees("attendees"),
    Calendars("calendars"),
    Instances("instances"),
    Colors("colors");


    private final String extension;

    private CalendarUriExtensions(String str) {
        extension = str;
    }

    public String getExtension() {
        return extension;
    }

}
