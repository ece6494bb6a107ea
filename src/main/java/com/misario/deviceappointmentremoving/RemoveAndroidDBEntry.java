/*
 * RemoveAppointment maps a RemoveStyle to calls of delete. delete first removes rows whose
 * ORIGINAL_ID is the event's ID, then the event itself, either through the sync-adapter URI or as
 * a normal user. RemoveAttendeesOrganizerAlarms clears attendee and alarm rows of one event.
 * Exceptions are logged and not passed to callers.
 */
package com.misario.deviceappointmentremoving;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;

import com.galsaRo.MyLogger;
import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;

/** Deletes device calendar rows (events with their exceptions, attendees, reminders) by event URI. */
public class RemoveAndroidDBEntry {

    public static void RemoveAppointment(Uri eventUri, RemoveStyle style) {
        if (eventUri == null)
            return;
        try {
            // The sync-adapter delete returns early only when it removed at least one row. Zero
            // rows or an exception falls through to the user delete below.
            if (style == RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback) {
                try {
                    if (delete(eventUri, true, true) > 0)
                        return;
                } catch (Exception e) {
                    MyLogger.Log(e, "Removing appointment as sync adapter failed, removing as user");
                }
            }
            // Both WithChilds styles delete the children too; RemoveOnlyUriAppointment deletes
            // only the event row.
            delete(eventUri, style != RemoveStyle.RemoveOnlyUriAppointment, false);
        } catch (Exception e) {
            MyLogger.Log(e, "Error removing appointment:" + eventUri);
        }
    }

    private static int delete(Uri eventUri, boolean withChilds, boolean asSyncAdapter) {
        ContentResolver resolver = AppState.getInstance().getApplicationContext().getContentResolver();
        // Exception rows of a recurring event hold its ID in ORIGINAL_ID, so they are removed
        // before the event itself.
        if (withChilds) {
            Uri events = CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events);
            resolver.delete(asSyncAdapter ? AccountManagement.PrepareUriForSyncAdapter(events) : events,
                    new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns().getOriginalId() + " = ?",
                    new String[]{Long.toString(ContentUris.parseId(eventUri))});
        }
        // The returned count covers only the event row, not the children.
        int count = resolver.delete(asSyncAdapter ? AccountManagement.PrepareUriForSyncAdapter(eventUri) : eventUri, null, null);
        MyLogger.Info("Deleted appointment (URI:" + eventUri + ") count:" + count);
        return count;
    }

    public static void RemoveAttendeesOrganizerAlarms(Uri eventUri) {
        if (eventUri == null)
            return;
        try {
            ContentResolver resolver = AppState.getInstance().getApplicationContext().getContentResolver();
            // The ID is parsed from the end of the URI, e.g. a URI ending in /42 gives "42".
            String[] id = new String[]{Long.toString(ContentUris.parseId(eventUri))};
            resolver.delete(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Attendees), "event_id = ?", id);
            resolver.delete(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.VAlarms), "event_id = ?", id);
        } catch (Exception e) {
            MyLogger.Log(e, "Error removing attendees and alarms of:" + eventUri);
        }
    }
}
