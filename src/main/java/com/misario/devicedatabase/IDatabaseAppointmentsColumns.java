/*
 * Implemented by DatabaseAppointmentsColumnsFactory. Each getter returns a column name for
 * selections and projections, not a value.
 */
package com.misario.devicedatabase;

/** Column names of the device's events table (CalendarContract.Events). */
public interface IDatabaseAppointmentsColumns {
    String getId();
    String getCalendarID();
    String getTitle();
    String getDescription();
    String getLocation();
    String getDtstart();
    String getDtend();
    String getDuration();
    String getAllDay();
    String getEventTimezone();
    String getRrule();
    String getRdate();
    String getExdate();
    String getOriginalId();
    String getOriginalAllDay();
    String getOriginalInstanceTime();
    String getOriginalSyncId();
    String getSyncID();
    String getStatus();
    /**
     * Gives the availability column.
     */
    String getTransparency();
    String getVisibility();
    String getHasAlarm();
    String getHasAttendeeData();
    String getDeletedFlag();
    String getModifiedFlag();
}
