/*
 * Reads and writes the per-event modified and deleted flags in the device calendar's events table
 * through the content resolver. Column names come from IDatabaseAppointmentsColumns instances
 * supplied by the factory. Queries go through CalendarAccessBase.GetCalendarCursor. Results are
 * sets of event URIs built as the base events URI plus a slash plus the row id. FlagParentChecker
 * maps changed child rows, meaning those with a nonzero original id, to their parent's URI, and
 * HasBeenMarkedAsDeleted supports it by looking up that parent row. UpdateSyncFlagState sets or
 * clears the modified flag on an event and all its children in one update. Query errors are logged
 * and reported through the result's error flag rather than thrown.
 */
package com.misario.deviceappointmentimporting;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.misario.androidaccounts.AccountManagement;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarEntryUpdateDetection;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.SingleValueResult;

import java.util.HashSet;

public class AppointmentFlagHandling
{
    /**
     * Selects the value written to the modified column: notUpdated writes 0 and updated writes 1.
     */
    private enum NewSyncFlag
    {
        updated,
        notUpdated
    }

    /**
     * checkForModified matches rows whose modified or deleted flag is set. checkForDeleted matches
     * only rows whose deleted flag is set.
     */
    private enum CheckStyle
    {
        checkForModified,
        checkForDeleted
    }

    /**
     * Shared by the query methods. UpdateSyncFlagState obtains its own instance instead.
     */
    private static IDatabaseAppointmentsColumns databaseAppointmentColumns = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();

    /**
     * Clear and Set both update the event itself and every row whose original id points to it.
     */
    public void ClearSyncFlagAlongWithChilds(Uri appointmentToUpdate)
    {
        UpdateSyncFlagState(appointmentToUpdate, NewSyncFlag.notUpdated);
    }

    public void SetSyncFlagAlongWithChilds(Uri appointmentToUpdate)
    {
        UpdateSyncFlagState(appointmentToUpdate, NewSyncFlag.updated);
    }

    /***
     * Updates the uri to be updated along with it's childs to set the android accounting - syncflag to updated
     * @param appointmentToUpdate
     * @param newFlag
     */
    private void UpdateSyncFlagState(Uri appointmentToUpdate, NewSyncFlag newFlag)
    {
        try
        {
            IDatabaseAppointmentsColumns databaseAppointmentsColumns = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();
            // The update goes to the events URI after AccountManagement.PrepareUriForSyncAdapter
            // has adapted it, not to the plain events URI that the queries use.
            Uri accountManagedAppointmentsUri = AccountManagement.PrepareUriForSyncAdapter(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events));

            ContentValues appointmentToUpdateValues = new ContentValues();
            appointmentToUpdateValues.put(databaseAppointmentsColumns.getModifiedFlag(), newFlag == NewSyncFlag.notUpdated ? 0 : 1);

            // The event id is the URI's last path segment; for example, an events URI ending in
            // /42 gives 42. A non-numeric segment throws NumberFormatException, which the catch
            // below logs.
            long appointmentId = Long.parseLong(appointmentToUpdate.getLastPathSegment());

            // Matches the event row itself and any child row whose original id equals that id, so
            // the occurrences of a recurring event receive the same flag. Both values are bound as
            // selection arguments.
            String whereAppointmentId = databaseAppointmentsColumns.getId() + " = ? " +
                    " OR " +
                    databaseAppointmentsColumns.getOriginalId() + " = ?";

            String[] selectionArgs = new String[]{Long.toString(appointmentId), Long.toString(appointmentId)};

            // modifiedCount is only logged. Zero matched rows is not treated as an error.
            int modifiedCount = AppState.getInstance().getApplicationContext().getContentResolver().update(accountManagedAppointmentsUri, appointmentToUpdateValues, whereAppointmentId, selectionArgs);

            MyLogger.Log(MessageType.Debug, "Updating/Cleared uri sync flag count:" + modifiedCount + " flag:" + newFlag);
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error updating/clearing sync flags:" + newFlag);
        }
    }

    /**
     * Both checks require the calendar to use SyncFlags update detection. Otherwise the result
     * carries the error flag and an empty set.
     */
    public SingleValueResult<HashSet<Uri>> HasBeenUserUpdated(CalendarObject toCheck)
    {
        return FlagParentChecker(toCheck, CheckStyle.checkForModified);
    }

    public SingleValueResult<HashSet<Uri>> HasBeenUserDeleted(CalendarObject toCheck)
    {
        return FlagParentChecker(toCheck, CheckStyle.checkForDeleted);
    }

    /**
     * The parent-and-child form returns every non-deleted row of the calendar. The parent-only
     * form adds a filter on the original id that leaves out child rows.
     */
    public SingleValueResult<HashSet<Uri>> CreateParentANDChildAppointmentUriListNotDeleted(CalendarIdentifier sourceCalendarId)
    {
        return CreateAppointmentUriListNotDeleted(sourceCalendarId, false);
    }

    public SingleValueResult<HashSet<Uri>> CreateParentAppointmentUriListNotDeleted(CalendarIdentifier sourceCalendarId)
    {
        return CreateAppointmentUriListNotDeleted(sourceCalendarId, true);
    }

    /***
     * Creates a list of all App-Appointments uri's including (or excluding) childs which aren't marked as deleted!
     * @param sourceCalendarId
     * @param withoutChildId
     * @return
     */
    private SingleValueResult<HashSet<Uri>> CreateAppointmentUriListNotDeleted(CalendarIdentifier sourceCalendarId, boolean withoutChildId)
    {
        // Starts with an empty set. If an error occurs, the set keeps whatever URIs were added
        // before the failure, and the error flag is set.
        SingleValueResult<HashSet<Uri>> allNonDeletedAppointmentsUris = new SingleValueResult<>(HashSet.class);

        try
        {
            String[] dbProjection = null;
            String dbWhereClause = null;

            String[] projection = new String[]
                    {
                            databaseAppointmentColumns.getId()
                    };

            dbProjection = projection;
            // Keeps only rows of the given calendar whose deleted flag is 0; the calendar's
            // database id is concatenated into the clause.
            dbWhereClause = databaseAppointmentColumns.getCalendarID() + "=" + sourceCalendarId.getAndroidDBId() + " AND ";
            dbWhereClause = dbWhereClause + databaseAppointmentColumns.getDeletedFlag() + " = 0";

            if(withoutChildId)
            {
                // Treats both a NULL and an empty original id as marking a top-level event, so
                // child instances are excluded.
                dbWhereClause = dbWhereClause + " AND (" + databaseAppointmentColumns.getOriginalId() + " IS NULL OR " + databaseAppointmentColumns.getOriginalId() + "='')";
            }

            //Get all non deleted appointments
            Cursor modifiedAppointments = null;
            modifiedAppointments = CalendarAccessBase.GetCalendarCursor(dbProjection, dbWhereClause, CalendarUriExtensions.Events, null);

            // An empty cursor leaves the set empty and does not set the error flag.
            if(modifiedAppointments.moveToFirst())
            {
                int idIndex = modifiedAppointments.getColumnIndex(databaseAppointmentColumns.getId());

                do
                {
                    int appointmentId = modifiedAppointments.getInt(idIndex);
                    // Each id is read as an int and appended to the base events URI. The HashSet
                    // ignores repeated URIs.
                    allNonDeletedAppointmentsUris.getResult().add(Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + appointmentId));
                }
                while (modifiedAppointments.moveToNext());
            }

            modifiedAppointments.close();
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error during loading list of all available appointments using the flag.");
            allNonDeletedAppointmentsUris.setHaveErrorsOccured(true);
        }


        return allNonDeletedAppointmentsUris;
    }

    /***
     * Returns a list of modified or deleted appointments that match the Synchronization flag setting of the calendar!
     * @param sourceCalendarId
     * @return
     */
    public SingleValueResult<HashSet<Uri>> FlagParentChecker(CalendarObject sourceCalendarId, CheckStyle checkStyle)
    {
        // A HashSet is used so that several changed children of one parent produce a single parent
        // entry.
        SingleValueResult<HashSet<Uri>> modifiedDeletedAppointmentsResult = new SingleValueResult<>(HashSet.class);

        try
        {
            // Only calendars whose update detection mode is SyncFlags are queried. Any other
            // calendar gets an error result without a query being run.
            if(sourceCalendarId.getUpdateDetectionMode() == CalendarEntryUpdateDetection.SyncFlags)
            {
                String[] dbProjection = null;
                String dbWhereClause = null;

                // The original id column marks child rows, and the deleted flag is read so the
                // modified check can skip deleted top-level rows.
                String[] projection = new String[]
                        {databaseAppointmentColumns.getId(),
                         databaseAppointmentColumns.getOriginalId(),
                         databaseAppointmentColumns.getDeletedFlag()};

                dbProjection = projection;

                dbWhereClause = databaseAppointmentColumns.getCalendarID() + "=" + sourceCalendarId.getAndroidDBId() + " AND ";

                // With checkForModified, the clause reads: calendar equals the id AND (modified is
                // nonzero OR deleted is nonzero). With checkForDeleted, it reads: calendar equals
                // the id AND deleted is nonzero.
                if(checkStyle == CheckStyle.checkForModified)
                {
                    dbWhereClause = dbWhereClause + "(" + databaseAppointmentColumns.getModifiedFlag() + " <> 0 OR ";
                    dbWhereClause = dbWhereClause + databaseAppointmentColumns.getDeletedFlag() + " <> 0)";
                }
                else
                {
                    dbWhereClause = dbWhereClause + databaseAppointmentColumns.getDeletedFlag() + " <> 0";
                }

                //Get all modified appointments
                Cursor modifiedAppointments = null;
                modifiedAppointments = CalendarAccessBase.GetCalendarCursor(dbProjection, dbWhereClause, CalendarUriExtensions.Events);

                if(modifiedAppointments.moveToFirst())
                {
                    int idIndex = modifiedAppointments.getColumnIndex(databaseAppointmentColumns.getId());
                    int originalIdIndex = modifiedAppointments.getColumnIndex(databaseAppointmentColumns.getOriginalId());
                    int deletedFlagIndex = modifiedAppointments.getColumnIndex(databaseAppointmentColumns.getDeletedFlag());

                    do
                    {
                        int appointmentId = modifiedAppointments.getInt(idIndex);
                        int originalId = modifiedAppointments.getInt(originalIdIndex);
                        int isDeletedFlag = modifiedAppointments.getInt(deletedFlagIndex);

                        // Deleted check: a deleted child contributes its parent's URI only when
                        // the parent is itself flagged deleted. Removing a single occurrence
                        // therefore is not reported as deleting the series. A deleted top-level
                        // row contributes its own URI.
                        if(checkStyle == CheckStyle.checkForDeleted)
                        {
                            //Here we have some problems! We need to find out if the event was deleted or is part of a changed event!
                            if(originalId != 0)
                            {
                                //The modified appointment is a repeating event member
                                //Is the parent deleted?
                                if(HasBeenMarkedAsDeleted(sourceCalendarId, originalId))
                                {
                                    //Add it to the list of deleted events - as we need to use the parent id
                                    modifiedDeletedAppointmentsResult.getResult().add(Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + originalId));
                                }
                            }
                            else
                            {
                                //The modified appointment is a normal event
                                modifiedDeletedAppointmentsResult.getResult().add(Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + appointmentId));
                            }
                        }
                        //if a child has been modified/deleted but not the parent, only the parent should be marked as modified
                        //Therefore we check for the original id which is the parent event id!
                        else if(originalId != 0)
                        {
                            // Modified check: a changed or deleted child reports its parent as
                            // modified unless the parent is deleted. For example, a moved
                            // occurrence of series 7 adds the events URI ending in /7.
                            if (!HasBeenMarkedAsDeleted(sourceCalendarId, originalId))
                            {
                                modifiedDeletedAppointmentsResult.getResult().add(Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + originalId));
                            }
                        }
                        else if(isDeletedFlag == 0) //Only add it if it is not a deleted flag
                        {
                            // A top-level row flagged deleted is skipped here because the deleted
                            // check reports it. Only modified, non-deleted top-level rows add
                            // their own URI.
                            modifiedDeletedAppointmentsResult.getResult().add(Uri.parse(CalendarAccessBase.GetBaseCalendarURI(CalendarUriExtensions.Events).toString() + "/" + appointmentId));
                        }
                    }
                    while (modifiedAppointments.moveToNext());
                }

                modifiedAppointments.close();
            }
            else
            {
                // A calendar with another update detection mode is logged as an error, and the
                // caller receives an empty set with the error flag set.
                MyLogger.Log(MessageType.Error, "The selected calendar can not be used with the flag updated checker!");
                modifiedDeletedAppointmentsResult.setHaveErrorsOccured(true);
            }
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex, "Error during loading of modified appointments using the flag.");
            modifiedDeletedAppointmentsResult.setHaveErrorsOccured(true);
        }

        return modifiedDeletedAppointmentsResult;
    }

    /**
     * Returns true when the calendar holds a row with the given id and a nonzero deleted flag. A
     * missing row and a non-deleted row both give false. Exceptions propagate to the catch in
     * FlagParentChecker.
     */
    private boolean HasBeenMarkedAsDeleted(CalendarIdentifier sourceCalendarId, int parentAppointmentId)
    {
        boolean hasBeenDeleted = false;

        //Looks for the parent appointment in the calendar, marked as deleted
        String idColumn = databaseAppointmentColumns.getId();
        String deletedColumn = databaseAppointmentColumns.getDeletedFlag();

        String calendarIdColumn = databaseAppointmentColumns.getCalendarID();

        String[] projection = new String[]
                {
                        deletedColumn
                };

        // Example: for calendar 3 and parent 7, the clause reads: calendar column equals 3 AND id
        // column equals 7 AND deleted column is nonzero.
        String whereClause = calendarIdColumn + "=" + sourceCalendarId.getAndroidDBId() + " AND ";
        whereClause = whereClause + idColumn + " = " + parentAppointmentId + " AND ";
        whereClause = whereClause + deletedColumn + " <> 0";

        Cursor deletedEntries = CalendarAccessBase.GetCalendarCursor(projection, whereClause, CalendarUriExtensions.Events, null);

        // Any matching row counts; the projected deleted value itself is never read.
        if(deletedEntries.moveToFirst())
        {
            hasBeenDeleted = true;
        }

        deletedEntries.close();

        return hasBeenDeleted;
    }
}
