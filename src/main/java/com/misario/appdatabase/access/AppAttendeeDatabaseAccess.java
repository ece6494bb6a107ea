/*
 * Stores and looks up attendee links, each pairing an attendee URI with the URI of the object that
 * owns it. Every public method takes the adapter from the access manager, runs one insert, query
 * or delete, and then releases it, so calls through one instance run one at a time. Filters bind
 * the URI string to a "?" placeholder, and a null URI yields an empty list or no change.
 */
package com.misario.appdatabase.access;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.misario.appdatabase.DBAdapterAttendee;
import com.misario.appdatabase.dataobjects.AppDBAttendeeNew;

import java.util.ArrayList;
import java.util.List;

public class AppAttendeeDatabaseAccess {

    /**
     * The adapter class is cast through the raw Class type so it fits the manager's constructor,
     * which builds the adapter through its Context constructor.
     */
    private final DBAccessManager<DBAdapterAttendee>
            accessManager = new DBAccessManager<>((Class<AppDatabase>) (Class) DBAdapterAttendee.class);

    public void Insert(AppDBAttendeeNew adban)
    {
        DBAdapterAttendee dba = accessManager.AcquireDatabaseAccess();
        dba.insert(GetContentValuesForElement(adban));
        accessManager.ReleaseDatabase();
    }

    public List<AppDBAttendeeNew> GetAttendeesByParentUri(Uri parentUri)
    {
        List<AppDBAttendeeNew> retValue = new ArrayList<>();
        if (parentUri == null)
            return retValue;
        DBAdapterAttendee dba = accessManager.AcquireDatabaseAccess();
        retValue = GetDatabaseAttendee(dba,"ParentObjectUri = ?", new String[]{parentUri.toString()});
        accessManager.ReleaseDatabase();
        return retValue;
    }

    public List<AppDBAttendeeNew> GetAttendeesByAndroidLocalUri(Uri localURI)
    {
        List<AppDBAttendeeNew> retValue = new ArrayList<>();
        if (localURI == null)
            return retValue;
        DBAdapterAttendee dba = accessManager.AcquireDatabaseAccess();
        retValue = GetDatabaseAttendee(dba,"AttendeeUri = ?", new String[]{localURI.toString()});
        accessManager.ReleaseDatabase();
        return retValue;
    }

    public void RemoveDatabaseAttendee(Uri parentObjectUri)
    {
        if (parentObjectUri == null)
            return;
        DBAdapterAttendee dba = accessManager.AcquireDatabaseAccess();
        dba.remove("ParentObjectUri = ?", new String[]{parentObjectUri.toString()});
        accessManager.ReleaseDatabase();
    }

    /**
     * Maps an attendee to two string columns, its own URI and its owner's URI; both URIs must be
     * non-null because toString is called on each.
     */
    private ContentValues GetContentValuesForElement(AppDBAttendeeNew adban)
    {

        ContentValues values = new ContentValues();
        values.put("AttendeeUri",adban.getAndroidAppointmentAttendeeUri().toString());
        values.put("ParentObjectUri",adban.getAndroidAppointmentOwningUri().toString());

        return values;
    }

    /**
     * Only the AttendeeUri column is read, so each returned attendee carries just its own URI.
     * With no matching rows, moveToFirst is false and the list stays empty; the cursor is closed
     * either way.
     */
    private List<AppDBAttendeeNew> GetDatabaseAttendee(DBAdapterAttendee dba, String whereStatement, String[] whereParms){
        List<AppDBAttendeeNew> retValue = new ArrayList<>();
        Cursor c = dba.getCursor(whereStatement,whereParms);
        int iRow = -1;
        if (c.moveToFirst()) {
            // The column index is looked up once and reused for every row.
            iRow = c.getColumnIndex("AttendeeUri");
            do
            {
                String uriAsString= c.getString(iRow);
                AppDBAttendeeNew next = new AppDBAttendeeNew(Uri.parse(uriAsString));
                retValue.add(next);
            }
            while (c.moveToNext());
        }
        c.close();
        return retValue;
    }


}
