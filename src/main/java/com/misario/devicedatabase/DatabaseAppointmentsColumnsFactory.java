/*
 * Maps each getter of IDatabaseAppointmentsColumns to the matching CalendarContract.Events
 * constant. Every call returns a new anonymous implementation, so callers can build selections and
 * projections without naming the constants. The getter names do not always match the platform
 * names.
 */
package com.misario.devicedatabase;

import android.provider.CalendarContract.Events;

public class DatabaseAppointmentsColumnsFactory {
    public IDatabaseAppointmentsColumns GetDatabaseAppointmentsColumns() {
        return new IDatabaseAppointmentsColumns() {
            public String getId() { return Events._ID; }
            public String getCalendarID() { return Events.CALENDAR_ID; }
            public String getTitle() { return Events.TITLE; }
            public String getDescription() { return Events.DESCRIPTION; }
            public String getLocation() { return Events.EVENT_LOCATION; }
            public String getDtstart() { return Events.DTSTART; }
            public String getDtend() { return Events.DTEND; }
            public String getDuration() { return Events.DURATION; }
            public String getAllDay() { return Events.ALL_DAY; }
            public String getEventTimezone() { return Events.EVENT_TIMEZONE; }
            public String getRrule() { return Events.RRULE; }
            public String getRdate() { return Events.RDATE; }
            public String getExdate() { return Events.EXDATE; }
            // Exception rows store their parent's ID here; RemoveAndroidDBEntry deletes children
            // through this column.
            public String getOriginalId() { return Events.ORIGINAL_ID; }
            public String getOriginalAllDay() { return Events.ORIGINAL_ALL_DAY; }
            public String getOriginalInstanceTime() { return Events.ORIGINAL_INSTANCE_TIME; }
            public String getOriginalSyncId() { return Events.ORIGINAL_SYNC_ID; }
            public String getSyncID() { return Events._SYNC_ID; }
            public String getStatus() { return Events.STATUS; }
            // Transparency maps to AVAILABILITY, the busy/free column.
            public String getTransparency() { return Events.AVAILABILITY; }
            // Visibility maps to ACCESS_LEVEL.
            public String getVisibility() { return Events.ACCESS_LEVEL; }
            public String getHasAlarm() { return Events.HAS_ALARM; }
            public String getHasAttendeeData() { return Events.HAS_ATTENDEE_DATA; }
            public String getDeletedFlag() { return Events.DELETED; }
            // The modified flag maps to DIRTY, which the provider sets when a row changes locally.
            public String getModifiedFlag() { return Events.DIRTY; }
        };
    }
}
