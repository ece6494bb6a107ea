/*
 * Stores and reads alarm rows through a DBAdapterVAlarm obtained from a DBAccessManager. Each
 * public method acquires the adapter, runs one insert, query or delete, and then releases it. An
 * insert maps an AppDBAlarmNew to its own URI, its parent URI and two multi-strings of unsupported
 * values. A query filters on one URI column and rebuilds alarms from the cursor, and a removal
 * deletes by parent URI. A null URI returns early, before any database access.
 */
package com.misario.appdatabase.access;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.misario.appdatabase.DBAdapterVAlarm;
import com.misario.appdatabase.dataobjects.AppDBAlarmNew;
import com.galsaRo.MyLogger;
import com.norbevik.helper.parser.UnsupportedValuesStorage;

import java.util.ArrayList;
import java.util.List;

public class AppAlarmDatabaseAccess {
    /**
     * One manager is shared by every method of this instance, which hands out the adapter on
     * acquire and takes it back on release.
     */
    private final DBAccessManager<DBAdapterVAlarm> accessManager = new DBAccessManager<>(DBAdapterVAlarm.class);

    public void Insert(AppDBAlarmNew adban){
        DBAdapterVAlarm adapterVAlarm = accessManager.AcquireDatabaseAccess();
        ContentValues ctvAlarm = GetContentValuesForElement(adban);
        adapterVAlarm.insert(ctvAlarm);
        accessManager.ReleaseDatabase();
    }

    public List<AppDBAlarmNew> GetAlarmsByParentUri (Uri ParentAppointmendUri){
        List<AppDBAlarmNew> result = new ArrayList<>();

        /*in this case it is better to return a non null value, this will simplify connected code*/
        if (ParentAppointmendUri == null) {return result;}

        DBAdapterVAlarm adapterVAlarm = accessManager.AcquireDatabaseAccess();
        // The URI string is bound as a selection argument for the "?" placeholder rather than
        // concatenated into the clause.
        result = GetDatabaseAlarm(adapterVAlarm,"ParentObjectUri"+" = ?", new String[] { ParentAppointmendUri.toString() });
        accessManager.ReleaseDatabase();
        return result;
    }


    public List<AppDBAlarmNew> GetAlarmsByAndroidLocalUri(Uri AndroidAppointmentAlarmUri) {
        List<AppDBAlarmNew> result = new ArrayList<>();

        /*in this case it is better to return a non null value, this will simplify connected code*/
        if (AndroidAppointmentAlarmUri == null) {return result;}

        DBAdapterVAlarm adapterVAlarm = accessManager.AcquireDatabaseAccess();
        // Matches on the alarm's own URI, but still returns a list: it is empty when no row
        // matches and holds several alarms if several rows share the URI.
        result = GetDatabaseAlarm(adapterVAlarm,"VAlarmUri"+" = ?", new String[] { AndroidAppointmentAlarmUri.toString() });
        accessManager.ReleaseDatabase();
        return result;
    }

    public void RemoveDatabaseAlarm(Uri parent_appointment_android_local_uri) {
        if (parent_appointment_android_local_uri == null) {return;}

        DBAdapterVAlarm adapterVAlarm = accessManager.AcquireDatabaseAccess();
        // Deletes every alarm row whose parent column equals this URI, which is all alarms of one
        // parent object.
        adapterVAlarm.remove("ParentObjectUri"+" = ?", new String[]{parent_appointment_android_local_uri.toString()});

        accessManager.ReleaseDatabase();
    }

    private ContentValues GetContentValuesForElement(AppDBAlarmNew adban){
        ContentValues ctv = new ContentValues();

        // Both URIs must be non-null, because calling toString on a null reference throws a
        // NullPointerException.
        ctv.put("VAlarmUri", adban.getAndroidAppointmentAlarmUri().toString());
        ctv.put("ParentObjectUri", adban.getAndroidAppointmentOwningUri().toString());

        // Experimental values go to XPerimentalAlarmInformation and unrecognized ones to
        // UnhandlerAlarmData. GetDatabaseAlarm reads them back with the same pairing, so swapping
        // either side breaks the round trip.
        String lvRecalls = adban.getUnsupportedValues().getMultiStringForDatabase(UnsupportedValuesStorage.DataType.xperimental);
        ctv.put("XPerimentalAlarmInformation", lvRecalls);

        String lvUnhandledKeys = adban.getUnsupportedValues().getMultiStringForDatabase(UnsupportedValuesStorage.DataType.unrecognized);
        ctv.put("UnhandlerAlarmData", lvUnhandledKeys);

        return ctv;
    }

    private List<AppDBAlarmNew> GetDatabaseAlarm(DBAdapterVAlarm adapterVAlarm, String Selection, String[] Selection_Args){
        List<AppDBAlarmNew> result = new ArrayList<>();
        Cursor cv = adapterVAlarm.getCursor(Selection, Selection_Args);

        try {
            // An empty cursor makes moveToFirst return false, so an empty list comes back.
            if (cv.moveToFirst()) {
                /*retrieve the indexes of our internal column names*/
                int iUriAlarm = cv.getColumnIndex("VAlarmUri");

                int iUnhandledData = cv.getColumnIndex("UnhandlerAlarmData");
                int iXPerimentalData = cv.getColumnIndex("XPerimentalAlarmInformation");

                do {
                    /*retrieve the data of the alarm from database*/
                    String AlarmUri = cv.getString(iUriAlarm);
                    String unhandledData = cv.getString(iUnhandledData);
                    String xperimentalInformation = cv.getString(iXPerimentalData);

                    /*build the alarm*/
                    AppDBAlarmNew appAlarm = new AppDBAlarmNew(Uri.parse(AlarmUri));

                    // The parent URI column is not read back here, so a rebuilt alarm carries only
                    // its own URI and the two sets of values.
                    appAlarm.getUnsupportedValues().addAndReplaceValues(unhandledData, UnsupportedValuesStorage.DataType.unrecognized);
                    appAlarm.getUnsupportedValues().addAndReplaceValues(xperimentalInformation, UnsupportedValuesStorage.DataType.xperimental);

                    /*add the alarm to the list*/
                    result.add(appAlarm);
                } while (cv.moveToNext());
            }
        } catch (Exception ex){
            // Alarms added before the failure stay in the result, so a caller can receive a
            // partial list.
            MyLogger.Log(ex, "Error getting alarm from database");
        } finally {
            // If getCursor returned null, moveToFirst throws and the exception is logged. This
            // null check then keeps the finally block from throwing again.
            if (cv != null && !cv.isClosed()){
                cv.close();
            }
        }

        return result;
    }
}
