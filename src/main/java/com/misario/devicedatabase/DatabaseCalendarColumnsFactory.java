/*
 * Maps each getter of IDatabaseCalendarColumns to the matching CalendarContract.Calendars
 * constant. Every call returns a new anonymous implementation.
 */
package com.misario.devicedatabase;

import android.provider.CalendarContract.Calendars;

public class DatabaseCalendarColumnsFactory {
    public IDatabaseCalendarColumns GetDatabaseCalendarColumns() {
        return new IDatabaseCalendarColumns() {
            public String getID() { return Calendars._ID; }
            public String getName() { return Calendars.NAME; }
            public String getDisplayname() { return Calendars.CALENDAR_DISPLAY_NAME; }
            public String getColor() { return Calendars.CALENDAR_COLOR; }
            public String getAccesslevel() { return Calendars.CALENDAR_ACCESS_LEVEL; }
            public String getOwneraccount() { return Calendars.OWNER_ACCOUNT; }
            // ACCOUNT_NAME and ACCOUNT_TYPE identify the account that owns a calendar.
            public String getSyncAccountName() { return Calendars.ACCOUNT_NAME; }
            public String getSyncAccountType() { return Calendars.ACCOUNT_TYPE; }
            public String getSyncevents() { return Calendars.SYNC_EVENTS; }
            public String getTimezone() { return Calendars.CALENDAR_TIME_ZONE; }
            public String getVisible() { return Calendars.VISIBLE; }
        };
    }
}
