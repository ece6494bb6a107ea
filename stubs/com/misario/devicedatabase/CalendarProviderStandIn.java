// Stand-in for the device's calendar provider (CalendarContract.AUTHORITY), which Robolectric lacks: every calendar job
// reads and writes through it. The tests, and the app's start (AppStartTest), register it as the device has it.
package com.misario.devicedatabase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The device's calendar provider, in memory, with the tables and column names of Android's CalendarContract. */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calendars(_id integer primary key, account_name, account_type, name, calendar_displayName, calendar_color integer,"
                + " calendar_access_level integer, ownerAccount, sync_events integer, calendar_timezone, visible integer,"
                + " allowedReminders, allowedAvailability, allowedAttendeeTypes)");
        db.execSQL("create table events(_id integer primary key, calendar_id integer, title, description, eventLocation, dtstart integer, dtend integer,"
                + " duration, allDay integer, eventTimezone, rrule, rdate, exdate, original_id integer, originalAllDay integer, originalInstanceTime integer,"
                + " original_sync_id, _sync_id, eventStatus integer, availability integer, accessLevel integer, hasAlarm integer, hasAttendeeData integer,"
                + " deleted integer default 0, dirty integer default 0, eventColor integer)");
        db.execSQL("create table attendees(_id integer primary key, event_id integer, attendeeEmail, attendeeName, attendeeStatus integer, attendeeType integer, attendeeRelationship integer)");
        db.execSQL("create table reminders(_id integer primary key, event_id integer, minutes integer, method integer)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        return uri.getPathSegments().size() < 2 ? selection
                : "_id=" + Long.parseLong(uri.getLastPathSegment()) + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri, projection == null ? java.util.Collections.emptyList() : java.util.Arrays.asList(projection)), projection, where(uri, selection), args, null, null, sortOrder == null || sortOrder.isEmpty() ? null : sortOrder);
    }

    /** Adds the CalendarContract columns the tables above leave out, as the app first writes or reads them. */
    private String table(Uri uri, Iterable<String> columns) {
        String table = uri.getPathSegments().get(0);
        java.util.Set<String> known = new java.util.HashSet<>();
        try (Cursor c = db.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext())
                known.add(c.getString(1));
        }
        for (String column : columns) {
            if (known.add(column))
                db.execSQL("alter table " + table + " add column " + column);
        }
        return table;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insertOrThrow(table(uri, values.keySet()), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates only change the matched rows. Android's calendar provider also marks events
        // changed by a non-sync-adapter caller as dirty; this stub does not.
        return db.update(table(uri, values.keySet()), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Rows are removed outright. Android's calendar provider instead only marks events deleted
        // when the caller is not a sync adapter.
        return db.delete(uri.getPathSegments().get(0), where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
