/*
 * Lists five access modes, from CalDAV to a local calendar file, with no data or behaviour
 * attached.
 */
package com.valvolia.calendarcontactsyncui.spinner;

public enum DataAccessMode
{
    CalDAV, WebDAV_WebCalendar_WebSite, FTP, Cloud, LocalCalendarFile;
}
