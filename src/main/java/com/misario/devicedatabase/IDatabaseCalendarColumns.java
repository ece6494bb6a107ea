/*
 * Implemented by DatabaseCalendarColumnsFactory; each getter returns a column name, not a value.
 */
package com.misario.devicedatabase;

/** Column names of the device's calendars table (CalendarContract.Calendars). */
public interface IDatabaseCalendarColumns {
    String getID();
    String getName();
    String getDisplayname();
    String getColor();
    String getAccesslevel();
    String getOwneraccount();
    String getSyncAccountName();
    String getSyncAccountType();
    String getSyncevents();
    String getTimezone();
    String getVisible();
}
