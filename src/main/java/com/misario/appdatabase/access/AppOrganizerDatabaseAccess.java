/*
 * Persists organizer links, each pairing an organizer URI with the URI of its owning object, in
 * the organizer table. Each public method brackets exactly one adapter call between
 * AcquireDatabaseAccess and ReleaseDatabase on this instance's manager, so concurrent callers on
 * the same instance wait for each other. Queries and deletes bind the URI text to a "?" argument,
 * and a null URI returns an empty list or leaves the table untouched.
 */
package com.misario.appdatabase.access;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.misario.appdatabase.DBAdapterOrganizer;
import com.misario.appdatabase.dataobjects.AppDBOrganizerNew;

import java.util.ArrayList;
import java.util.List;

public class AppOrganizerDatabaseAccess {
    /**
     * The double cast lets the organizer adapter class be handed to the manager, which
     * instantiates it reflectively with the application context.
     */
    private final DBAccessManager<DBAdapterOrganizer>
            accessManager = new DBAccessManager<>((Class<AppDatabase>) (Class) DBAdapterOrganizer.class);

    public void Insert(AppDBOrganizerNew adban)
    {
        DBAdapterOrganizer dba = accessManager.AcquireDatabaseAccess();
        dba.insert(GetContentValuesForElement(adban));
        accessManager.ReleaseDatabase();
    }

    public List<AppDBOrganizerNew> GetOrganizerByParentUri(Uri parentUri)
    {
        List<AppDBOrganizerNew> retValue = new ArrayList<>();
        if (parentUri == null)
            return retValue;
        DBAdapterOrganizer dba = accessManager.AcquireDatabaseAccess();
        retValue = GetDatabaseOrganizer(dba,"ParentObjectUri = ?", new String[]{parentUri.toString()});
        accessManager.ReleaseDatabase();
        return retValue;
    }

    public List<AppDBOrganizerNew> GetOrganizerByAndroidLocalUri(Uri localURI)
    {
        List<AppDBOrganizerNew> retValue = new ArrayList<>();
        if (localURI == null)
            return retValue;
        DBAdapterOrganizer dba = accessManager.AcquireDatabaseAccess();
        retValue = GetDatabaseOrganizer(dba,"OrganizerUri = ?", new String[]{localURI.toString()});
        accessManager.ReleaseDatabase();
        return retValue;
    }

    public void RemoveDatabaseOrganizer(Uri parentObjectUri)
    {
        if (parentObjectUri == null)
            return;
        DBAdapterOrganizer dba = accessManager.AcquireDatabaseAccess();
        dba.remove("ParentObjectUri = ?", new String[]{parentObjectUri.toString()});
        accessManager.ReleaseDatabase();
    }

    /**
     * Writes two string columns; both URIs must be non-null, since toString is called on each.
     */
    private ContentValues GetContentValuesForElement(AppDBOrganizerNew adbon)
    {

        ContentValues values = new ContentValues();
        values.put("OrganizerUri",adbon.getAndroidAppointmentOrganizerUri().toString());
        values.put("ParentObjectUri",adbon.getAndroidAppointmentOwningUri().toString());

        return values;
    }

    /**
     * Builds one organizer per row from the OrganizerUri column alone, so the owning URI is not
     * carried into the results; no rows gives an empty list, and the cursor is closed before
     * returning.
     */
    private List<AppDBOrganizerNew> GetDatabaseOrganizer(DBAdapterOrganizer dba, String whereStatement, String[] whereParms){
        List<AppDBOrganizerNew> retValue = new ArrayList<>();
        Cursor c = dba.getCursor(whereStatement,whereParms);
        int iRow = -1;
        if (c.moveToFirst()) {
            iRow = c.getColumnIndex("OrganizerUri");
            do
            {
                String uriAsString= c.getString(iRow);
                AppDBOrganizerNew next = new AppDBOrganizerNew(Uri.parse(uriAsString));
                retValue.add(next);
            }
            while (c.moveToNext());
        }
        c.close();
        return retValue;
    }

}
