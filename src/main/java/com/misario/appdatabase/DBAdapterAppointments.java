/*
 * Stores synchronized appointments in the SQLite table "Appointments" and rebuilds them as
 * AppDBAppointment objects. A row whose ParentAppointment is -1 is a parent; a child row holds its
 * parent's _id there. The helper and database handle are static, so every instance shares them:
 * open() must run before any query, and close() drops the handle for all instances. Reads go
 * through the private GetAllAppointments, which turns each row into an object and attaches its
 * alarms, attendees, organizer, web iCal rows and, for parents, one level of children.
 */
package com.misario.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.misario.AppDBAppointment;
import com.misario.AppDatabaseAccess;
import com.misario.appdatabase.access.AppDatabase;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.complexupdates.AppAppointmentDatabaseComplexUpdate;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;

public class DBAdapterAppointments extends AppDatabase {

    public final static String DatabaseTableName = "Appointments";

    public final static String ColumnRowId = "_id";
    public final static String ColumnUID = "UID";
    public final static String ColumnUri = "Uri";
    public final static String ColumnEtag = "etag";
    public final static String ColumnCaldavUri = "CaldavUri";
    public final static String ColumnUnhandledInformation = "UnhandlerVEVENTData";
    public final static String ColumnXPerimentalInformation = "XPerimentalVeventInformation";
    public final static String ColumnParent = "ParentAppointment";
    public final static String ColumnAppointmentHash = "appointmentHash";
    public final static String ColumnAndroidAppointmentHash = "androidAppointmentHash";
    public final static String ColumnWebiCalId = "WebiCalid";
    public final static String ColumnCreated = "CreatedDate";
    public final static String ColumnLastModified = "LastModified";
    public final static String ColumnSequenceNumber = "SequenceNumber";

    /**
     * Sentinel -1, used as the default of every integer column and meaning "no parent" or "not
     * set" when rows are read back.
     */
    public final static int NotDefined = -1;
    /**
     * Projection shared by GetAllAppointments and getCursor; the column indices in
     * GetAllAppointments are looked up by name, so the order here does not matter.
     */
    private final static String[] dataColumns = {ColumnRowId,
            ColumnUnhandledInformation,
            ColumnXPerimentalInformation,
            ColumnParent,
            ColumnUID,
            ColumnUri,
            ColumnAppointmentHash,
            ColumnAndroidAppointmentHash,
            ColumnEtag,
            ColumnCaldavUri,
            ColumnWebiCalId,
            ColumnCreated,
            ColumnLastModified,
            ColumnSequenceNumber  };

    private final int DatabaseVersion = 12;
    /**
     * Every integer column defaults to -1. A row inserted with only UID and Uri therefore gets
     * ParentAppointment -1 and is listed as a parent by GetAllAppointments().
     */
    private final String DatabaseCreationString = "create table " + DatabaseTableName +
            "(" + ColumnRowId + " integer primary key autoincrement, " + ColumnUID + " text not null, " +
            ColumnUri + " text not null, " + ColumnAppointmentHash + " text, " + ColumnAndroidAppointmentHash + " text, " +
            ColumnEtag + " text, " + ColumnCaldavUri + " text, " + ColumnUnhandledInformation + " text, " +
            ColumnXPerimentalInformation + " text, " + ColumnWebiCalId + " integer default " + NotDefined +
            ", " + ColumnCreated + " integer default " + NotDefined +
            ", " + ColumnLastModified + " integer default " + NotDefined +
            ", " + ColumnSequenceNumber + " integer default " + NotDefined +
            ", " + ColumnParent + " integer default "
            + NotDefined + ");";

    /**
     * Created by the first constructor call; later instances reuse it and ignore their own
     * Context.
     */
    private static DBHelper dbHelper;
    /**
     * Null until open() and again after close(); every query method dereferences it without
     * checking.
     */
    private static SQLiteDatabase database;
    /**
     * Read only in open(): when true, the call that actually opens the database also runs the
     * complex update with oldVersion.
     */
    public static boolean checkForComplexUpdate = false;

    public static long oldVersion = 0;

    public DBAdapterAppointments(Context ctx)
    {
        if (dbHelper == null)
            dbHelper = new DBAppointmentHelper(ctx, DatabaseCreationString, DatabaseTableName, DatabaseVersion);
    }

    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    ////////////// METHODS THAT SHOULD EXCHANGE NORMAL APP OBJECTS ////////////////
    //////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    private ArrayList<AppDBAppointment> GetAllAppointments(String where, String[] whereArgs, boolean tryLoadChildren) {
        AppWebiCalDatabaseAccessLegacy appWebiCal = new AppWebiCalDatabaseAccessLegacy();

        ArrayList<AppDBAppointment> resultObjects = new ArrayList<>();

        Cursor c = null;
        try {
            // A distinct query using the caller's where clause. If open() has not run, database is
            // null, the NullPointerException is caught below, and an empty list is returned.
            c = database.query(true, DatabaseTableName, dataColumns,
                    where, whereArgs, null, null, null, null);

            //only read rows if the query returned at least one
            if (c.moveToNext()) {
                // Column indices are resolved once, from the first row, and reused for every row.
                int iRowId = c.getColumnIndex(ColumnRowId);
                int iUID = c.getColumnIndex(ColumnUID);
                int iUri = c.getColumnIndex(ColumnUri);
                int iAppointmentHash = c.getColumnIndex(ColumnAppointmentHash);
                int iAndroidAppointmentHash = c.getColumnIndex(ColumnAndroidAppointmentHash);
                int iEtag = c.getColumnIndex(ColumnEtag);
                int iAppCaldavUri = c.getColumnIndex(ColumnCaldavUri);
                int iUnhandledInformation = c.getColumnIndex(ColumnUnhandledInformation);
                int iWebiCalId = c.getColumnIndex(ColumnWebiCalId);
                int iCreatedDate = c.getColumnIndex(ColumnCreated);
                int iLastMod = c.getColumnIndex(ColumnLastModified);
                int iSequenceNumber = c.getColumnIndex(ColumnSequenceNumber);

                do {
                    int id = NotDefined;
                    String uid = null;
                    String uri = null;
                    String appointmentHash = null;
                    String androidAppointmentHash = null;
                    String eTag = null;
                    String caldavUri = null;
                    String UnhandledInformation = null;
                    int WebiCalId = NotDefined;
                    long createdDateRaw = NotDefined;
                    long lastModDateRaw = NotDefined;
                    long sequenceNumber = NotDefined;

                    AppDBAppointment result;

                    try {
                        uri = c.getString(iUri);
                        uid = c.getString(iUID);
                        id = c.getInt(iRowId);
                        appointmentHash = c.getString(iAppointmentHash);
                        androidAppointmentHash = c.getString(iAndroidAppointmentHash);
                        eTag = c.getString(iEtag);
                        caldavUri = c.getString(iAppCaldavUri);
                        UnhandledInformation = c.getString(iUnhandledInformation);
                        WebiCalId = c.getInt(iWebiCalId);
                        createdDateRaw = c.getLong(iCreatedDate);
                        lastModDateRaw = c.getLong(iLastMod);
                        sequenceNumber = c.getLong(iSequenceNumber);

                        // Id, uid and uri go into the object first, because the lookups below for
                        // alarms, attendees and organizer take this partly built object as their
                        // parent.
                        result = new AppDBAppointment(id, uid, uri);
                        result.set_androidAppointmentHash(androidAppointmentHash);
                        result.set_appointmentHash(appointmentHash);
                        result.set_caldavEtag(eTag);
                        result.set_caldavUri(caldavUri);
                        result.setUnhandledInformation(UnhandledInformation);

                        // A new accessor is created for each row.
                        AppDatabaseAccess appDbAccess = new AppDatabaseAccess();

                        //read information about the vAlarm from the database
                        result.set_databaseVAlarms(appDbAccess.GetDatabaseVAlarmsForAParentObject(result));

                        //read information about attendees
                        result.set_DatabaseAttendees(appDbAccess.GetDatabaseAttendeesForAParentObject(result));

                        //get organizer for that event
                        result.set_DatabaseOrganizer(appDbAccess.GetDatabaseOrganizerForAParentObject(result));

                        // Only rows that carry a web iCal id query that table; -1 leaves the
                        // object's web iCal data unset.
                        if(WebiCalId != NotDefined)
                        {
                            //we have a webical id, so query the web ical table
                            result.set_databaseWebicals(appWebiCal.GetWebIcalsDatabase(WebiCalId));
                        }

                        //set the creation, modification date if they are defined
                        if(createdDateRaw != -1)
                            result.set_createdDate(new Date(createdDateRaw));
                        if (lastModDateRaw != -1)
                            result.set_lastModDate(new Date(lastModDateRaw));
                        if (sequenceNumber != -1)
                            result.setSequenceId(sequenceNumber);
                        //we want children to be loaded, so try loading them
                        if (tryLoadChildren) {
                            // Recurses with tryLoadChildren false, so only direct children are
                            // loaded. For parent _id 7 the child query is "ParentAppointment=?"
                            // with ["7"].
                            result.setChildAppointments(GetAllAppointments(ColumnParent + "=?", new String[]{Integer.valueOf(id).toString()}, false));
                        }

                        //save the result
                        resultObjects.add(result);

                    } catch (Exception ex) {
                        MyLogger.Log(ex, "Problem occured accessing the apps appointment database!");
                        // A failing row ends the loop: rows added before it are still returned and
                        // later rows are skipped. For example, if the third row throws, the list
                        // holds two appointments.
                        break;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Problem occured accessing the apps appointment database!");
        } finally {
            // The cursor is closed on every path, including the exceptions caught above.
            if (c != null)
                c.close();
        }

        return resultObjects;
    }

    /**
     * Looks if there is already an object that has a uid and is no child!
     *
     * @param uid The id to look if exists
     * @return null if not appointment was found, otherwise the parent
     * together with its children
     */
    public AppDBAppointment CheckIfAppointmentUIDisAlreadyInTheDB(String uid) {
        // The match is restricted to parent rows. If several parents share the uid, the first one
        // the query returns is used.
        ArrayList<AppDBAppointment> dbAppointments = GetAllAppointments(ColumnUID + "=? AND " + ColumnParent + "=?",
                new String[]{uid, Integer.valueOf(NotDefined).toString()}, true);
        if (dbAppointments.size() > 0)
            return dbAppointments.get(0);
        return null;
    }

    public ArrayList<AppDBAppointment> GetAllAppointments() {
        // Only parent rows are listed, each with its children attached.
        return GetAllAppointments(ColumnParent + "=?",
                new String[]{Integer.valueOf(NotDefined).toString()}, true);
    }

    public ArrayList<AppDBAppointment> GetAllAppointmentsForWebiCalId(DatabaseId webiCalId) {
        // An undefined id returns an empty list without querying.
        if(!DatabaseId.isDefined(webiCalId))
            return new ArrayList<>();

        return GetAllAppointments(ColumnWebiCalId + "=? AND " + ColumnParent + "=?",
                new String[]{DatabaseId.asString(webiCalId), Integer.valueOf(NotDefined).toString()}, true);
    }

    public AppDBAppointment GetDatabaseAppointmentByURI(String uri) {
        // There is no parent filter, so a matching child row can be returned; its children are
        // then looked up by its own _id.
        ArrayList<AppDBAppointment> list = GetAllAppointments(ColumnUri + "=?", new String[]{uri}, true);
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }


    /////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    ////////////// END METHODS THAT SHOULD EXCHANGE NORMAL APP OBJECTS //////////////////
    /////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public DBAdapterAppointments open()
    {
        // The database opens lazily, so the complex-update check runs only on the call that
        // actually opens it, not on later calls.
        if(database == null) {
            database = dbHelper.getWritableDatabase();
            if (checkForComplexUpdate)
                new AppAppointmentDatabaseComplexUpdate().CheckForComplexUpdate(oldVersion);
        }
        return this;
    }

    @Override
    public void close() {
        // Both the helper and the shared handle are closed, and the field is nulled so the next
        // open() reopens.
        if(dbHelper != null)
            dbHelper.close();
        if(database != null)
            database.close();
        database = null;
    }

    @Override
    public Cursor getCursor(String whereclause, String[] whereargs) {
        // The caller owns the returned cursor and must close it.
        return database.query(true, DatabaseTableName, dataColumns,
                whereclause, whereargs, null, null, null, null);
    }

    @Override
    public int insert(ContentValues cv) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error; the cast to int truncates
        // ids beyond the int range.
        return (int) database.insert(DatabaseTableName, null, cv);
    }

    //Only updates the given parent and uses uid to find a non parent entry!
    public void UpdateAppointment(ContentValues cv, String UID, Uri uriInfo)
    {
        // The uri is tried first. Only when it updates no rows is the UID used, and then only for
        // parent rows.
        int updatedByURI = 0;
        if(uriInfo != null)
        {
            String uri = uriInfo.toString();
            updatedByURI = database.update(DatabaseTableName, cv, ColumnUri + "=?", new String[]{uri});
        }
        else
        {
            MyLogger.Log(MessageType.Warn, "Tried to update an appointment without a correct uri!");
        }

        // A null uriInfo leaves the count at 0, so the UID fallback runs.
        if(updatedByURI <= 0)
        {
            //we didn't update using the uri, try the uid
            //only update an entry without a parent!!!
            if(!StringUtilsNew.IsNullOrEmpty(UID))
                database.update(DatabaseTableName, cv, ColumnUID + "=? AND " + ColumnParent + "=?", new String[]{UID, Integer.valueOf(NotDefined).toString()});
            else {
                MyLogger.Log(MessageType.Warn, "Tried to update an appointment without a correct UID!");
            }
        }

        //nothing was updated using the uri, log a warning
        if(updatedByURI == 0)
            MyLogger.Log(MessageType.Warn, "Tried to update an appointment but it seems that i did not find any matching one!");
    }

    @Override
    public void remove(String where, String[] whereargs) {
        // Rows are deleted directly; children of a removed parent stay unless the where clause
        // also matches them.
        database.delete(DatabaseTableName, where,whereargs);
    }

    @Override
    public void update(ContentValues cv, String where, String[] whereArgs) {
        database.update(DatabaseTableName, cv, where,whereArgs);
    }

    /**
     * The parent row and its direct children are deleted with the id concatenated into the where
     * clause. Rows whose parent is one of those children are not touched.
     */
    public void remove(long appointmentId) {
        //delete the parent
        database.delete(DatabaseTableName, ColumnRowId + "=" + appointmentId, null);

        //delete all children
        database.delete(DatabaseTableName, ColumnParent + "=" + appointmentId, null);
    }
}
