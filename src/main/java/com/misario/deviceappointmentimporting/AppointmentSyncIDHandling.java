/*
 * Gives a device calendar event a new random UUID as its sync id and then passes that id on to its
 * child rows. SetSyncID reads the parent id from the last path segment of the event URI. It writes
 * the UUID through a sync-adapter Events URI, then hands that URI, the id and the value to
 * AssignSyncIDForChilds. That method finds the rows whose original-id column equals the parent id.
 * It stores the parent's UUID as each child's original sync id and gives each child its own new
 * sync id.
 */
package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Manegement class for the handling of the sync id provided by android
 *
 */
public class AppointmentSyncIDHandling {

    /**
     * Sets the sync id for a appointment on the device for a specific record in the android database
     * and updates the child records accordingly.
     *
     * @param eventUri Uri of the event specifying the record to set the syncid
     */
    public static void SetSyncID(Uri eventUri) {
        try {

            if (eventUri == null) {
                MyLogger.Warn("Uri for SYNC ID assigment was null");
                return;
            }

            IDatabaseAppointmentsColumns _IDatabaseAppointmentsColumns =
                    new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();

            // The parent update and every child update use this one prepared URI.
            Uri ValueUri = AccountManagement.PrepareUriForSyncAdapter(
                    CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events));

            String value = UUID.randomUUID().toString();
            ContentValues values = new ContentValues();
            values.put(_IDatabaseAppointmentsColumns.getSyncID(), value);
            // For a URI ending in "/42" this gives 42; a non-numeric last segment throws, and the
            // catch below logs it with no row written.
            long ID = Long.parseLong(eventUri.getLastPathSegment());
            String where = _IDatabaseAppointmentsColumns.getId() + " = ?";
            String args[] = new String[]{Long.toString(ID)};

            int syncRowsAffected =
                    AppState.getInstance().getApplicationContext().getContentResolver().update(ValueUri, values, where, args);

            MyLogger.Log(MessageType.Debug, "Updating uri syncid count (parent):" + syncRowsAffected);

            // Children are updated after the parent, even when the parent update reported 0 rows.
            AssignSyncIDForChilds(_IDatabaseAppointmentsColumns, ValueUri, value, ID);

        } catch (Exception ex) {
            // The catch also covers failures inside AssignSyncIDForChilds, so child rows updated
            // before the failure keep their new values.
            MyLogger.Log(ex, "Error setting sync id");
        }
    }

    private static void AssignSyncIDForChilds(IDatabaseAppointmentsColumns _IDatabaseAppointmentsColumns,
                                              Uri ValueUri, String value, long ID) {

        // The id is concatenated into the selection, for parent 42 giving "<original id
        // column>=42".
        String where = _IDatabaseAppointmentsColumns.getOriginalId() + "=" + ID;

        Cursor cur = CalendarAccessBase.GetCalendarCursor(
                new String[]{_IDatabaseAppointmentsColumns.getId()}, where, CalendarUriExtensions.Events);

        // All ids are collected and the cursor is closed before any update runs.
        List<Integer> IDS = new ArrayList<Integer>();
        if (cur != null && cur.moveToFirst()) {
            int columnIndex = cur.getColumnIndex(_IDatabaseAppointmentsColumns.getId());
            do {

                IDS.add(cur.getInt(columnIndex));
            }
            while (cur.moveToNext());
        }

        if (cur != null && !cur.isClosed()) {
            cur.close();
        }

        for (Integer cID : IDS) {

            String where2 = _IDatabaseAppointmentsColumns.getId() + " = ?";
            String args2[] = new String[]{Long.toString(cID)};

            ContentValues values = new ContentValues();
            values.put(_IDatabaseAppointmentsColumns.getOriginalSyncId(), value);

            // A child with id 57 gets a fresh UUID with "57" appended.
            values.put(_IDatabaseAppointmentsColumns.getSyncID(), UUID.randomUUID().toString() + cID);

            AppState.getInstance().getApplicationContext().getContentResolver().update(ValueUri,
                    values, where2, args2);
        }

        // Reports how many children were found, not the counts returned by update().
        MyLogger.Log(MessageType.Debug, "Updating uri syncid count (child):" + IDS.size());

    }
}
