/*
 * Builds content URIs and cursors for the device calendar provider, picking the authority by SDK
 * level. Level 8 and above use the com.android.calendar authority, older levels use the calendar
 * authority. An optional CalendarUriExtensions value appends a table segment. The cursor helpers
 * query through the content resolver of the application context from AppState. No state is kept
 * between calls.
 */
package com.misario.calendarmanagement;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.misario.appstate.AppState;

public class CalendarAccessBase {
    private static final String BASE_CALENDAR_URI_PRE_2_2 = "content://calendar/";
    private static final String BASE_CALENDAR_URI_2_2 = "content://com.android.calendar/";
    private static final String BASE_CALENDAR_PATH_PRE_2_2 = "calendar";
    private static final String BASE_CALENDAR_PATH_2_2 = "com.android.calendar";

    public static String GetBaseCalendarPath() {
        String calendarPath;
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            calendarPath = BASE_CALENDAR_PATH_2_2;
        } else {
            calendarPath = BASE_CALENDAR_PATH_PRE_2_2;
        }
        return calendarPath;
    }

    public static Uri GetBaseCalendarURI(CalendarUriExtensions calendarUriExtension) {
        Uri calendarUri;
        String extensionString = (calendarUriExtension == null ? "" : calendarUriExtension.getExtension());
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            //Android version is equal to or higher as Froyo
            calendarUri = Uri.parse(BASE_CALENDAR_URI_2_2 + extensionString);
        }
        else {
            //Android version is lower than Froyo
            calendarUri = Uri.parse(BASE_CALENDAR_URI_PRE_2_2 + extensionString);
        }
        return calendarUri;
    }

    /**
     * No selection arguments are passed, so the where text must hold its values inline. A null
     * where selects every row of the table.
     */
    public static Cursor GetCalendarCursor(String[] projection, String where, CalendarUriExtensions calendarUriExtension) {
        return AppState.getInstance().getApplicationContext().getContentResolver().query(GetBaseCalendarURI(calendarUriExtension), projection, where, null, null);
    }

    public static Cursor GetCalendarCursor(String[] projection, String where, CalendarUriExtensions calendarUriExtension, String sortBy) {
        return AppState.getInstance().getApplicationContext().getContentResolver().query(GetBaseCalendarURI(calendarUriExtension), projection, where, null, sortBy);
    }

    /**
     * Queries the given URI as it stands, with no selection or sort order, so it suits a URI that
     * already names one row.
     */
    public static Cursor GetCalendarCursor(String[] projection, Uri uri) {
        return AppState.getInstance().getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
    }

    public static Uri GetEventUri(long eventID) {
        return GetBaseCalendarURI(CalendarUriExtensions.Events).buildUpon().appendPath(Long.toString(eventID)).build();
    }
}
