package com.misario.calendarmanagement;

import android.database.Cursor;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;

/***
 * This class helps to deal with webcal calendars regarding access/validity of the "pointer" to those calendars
 */
public class WebiCalCalendarHelper {

    /**
     * Return the assigned calendar for a webical config. If it is null
     * returns default calendar
     *
     * @param webical The calendar for which the default or assigned calendar should be returned
     * @return The assigned calendar, the default device calendar if no
     * calendar is assigned.
     */
    public static CalendarObject GetAssignedOrDefaultCalendar(WebiCal webical) {
        if (webical == null)
            return AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
        if (webical.get_hasAssignedCalendar())
            return webical.get_assignedCalendar();
        else
            return AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
    }

    /**
     * Return the assigned calendar for a webical config. If it is null
     * returns default calendar
     *
     * @param webicalConfig The calendar for which the default or assigned calendar should be returned
     * @return The assigned calendar, the default device calendar if no
     * calendar is assigned.
     */
    public static CalendarIdentifier GetAssignedOrDefaultCalendar(DBWebiCalEntry webicalConfig) {
        if (webicalConfig != null)
            return GetAssignedOrDefaultCalendar(webicalConfig.getWebiCal());
        else
            return AppState.getInstance().getSettings().getActiveDefaultCalendarImport();
    }

    /**
     * Check if the passed calendar actually still exists on the device (if the user has deleted the calendar)
     *
     * @param calToCheck The calendar to check if it still exists on the system
     * @return True if the calendar still exists, else false
     */
    public static boolean doesCalendarStillExist(CalendarIdentifier calToCheck) {
        boolean doesExist = false;
        if (calToCheck != null) {
            Cursor cal = CalendarAccessBase.GetCalendarCursor(new String[]{}, calToCheck.getAndroidCalendarDBUri());
            if (cal != null && cal.moveToFirst()) {
                doesExist = true;
            }
            if (cal != null && !cal.isClosed()) {
                cal.close();
            }
        }
        return doesExist;
    }
}
