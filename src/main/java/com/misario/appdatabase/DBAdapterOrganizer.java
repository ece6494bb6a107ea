/*
 * Keeps an organizer URI for each parent object URI in the "Organizer" SQLite table. It shares its
 * static helper and database across instances in the same way as the attendee adapter: open() must
 * run before any read or write, and close() affects every instance. GetOrganizerForParent reads
 * only the first matching row. UpdateOrganizer selects the rows to rewrite by parent URI.
 */
package com.misario.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.misario.AppDBAppointment;
import com.misario.DatabaseOrganizer;
import com.misario.appdatabase.access.AppDatabase;
import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;

public class DBAdapterOrganizer extends AppDatabase {
	
	
	public static final String ColumnUriOrganizer="OrganizerUri";
	public static final String ColumnUriParent="ParentObjectUri";
	
	private static final String ColumnRowId="_id";
	private static final String dbFields[]=new String[]{ColumnRowId, ColumnUriOrganizer, ColumnUriParent};
	
	
	private final int DatabaseVersion=1;
	private final String DatabaseTableName="Organizer";
	private final String DatabaseCreationString="create table "
			+ DatabaseTableName
			+ "(_id integer primary key autoincrement, "
			+ ColumnUriOrganizer + " text not null, "
			+ ColumnUriParent + " text not null"
			+ ");";

	
	/**
	 * Shared by all instances; only the first constructor call's context builds it.
	 */
	private static DBHelper dbHelper;
	private static SQLiteDatabase database;
	
	public DBAdapterOrganizer(Context context)
	{
		if(dbHelper==null)
			dbHelper=new DBHelper(context,DatabaseCreationString,DatabaseTableName,DatabaseVersion);
	}
	@Override
	public void close() {
		if(dbHelper!=null)
			dbHelper.close();
		if(database!=null)
			database.close();
		// Cleared so a later open() fetches a writable database again.
		database=null;
	}
	
	public DBAdapterOrganizer open()
	{
		if(database==null)
			database=dbHelper.getWritableDatabase();
		return this;
	}
	
	public int insert(ContentValues updateValues)
	{
		long result=database.insert(DatabaseTableName, null, updateValues);
		// A failed insert gives -1, which stays -1 after the cast.
		return (int)result;
	}
	
	public void update(ContentValues updateValue, String whereClause, String[] whereArgs)
	{
		database.update(DatabaseTableName, updateValue, whereClause, whereArgs);
	}
	public void remove(String whereClause, String[] whereArg)
	{
		database.delete(DatabaseTableName, whereClause, whereArg);
	}
	
	public Cursor getCursor(String whereClause, String[] whereArgs)
	{
		// Distinct query; the returned cursor stays open and must be closed by the caller.
		Cursor c = database.query(true, DatabaseTableName, dbFields, whereClause, whereArgs, null, null, null, null);
		return c;
	}
	
	public DatabaseOrganizer GetOrganizerForParent(AppDBAppointment parentAppointment)
	{
		//TODO: Consider changing string compare to id compare to speed up database access?!
		DatabaseOrganizer result=null;
		Cursor c=null;
		try
		{
			c = database.query(true, DatabaseTableName, dbFields, ColumnUriParent+"=?",new String[]{parentAppointment.GetSystemLocationUri().toString()}, null, null, null, null);
			// Only the first matching row becomes the result; if no row matches, result stays
			// null.
			if(c.moveToNext())
			{
				int rowIdIndex=c.getColumnIndex(ColumnRowId);
				int parentUriIndex=c.getColumnIndex(ColumnUriParent);
				// Index of the organizer URI column, whose value is passed as the third
				// constructor argument.
				int attendeeUriIndex=c.getColumnIndex(ColumnUriOrganizer);
				
				String parentUriString=c.getString(parentUriIndex);
				String attendeeUriString=c.getString(attendeeUriIndex);
				int rowIdValue=c.getInt(rowIdIndex);
				
				result=new DatabaseOrganizer(rowIdValue, parentUriString, attendeeUriString);
				
			}
		}
		catch(Exception ex)
		{
			// Errors are logged and the method returns null, the same value as when no organizer
			// is stored.
			MyLogger.Log(ex, "Problem occured accessing the apps organizer database!");
		}
		finally
		{
			if(c!=null)
				c.close();
		}
		
		return result;
	}
	
	
	
	
	
	
	
	
	
	public void InsertOrganizer(ContentValues updateValues)
	{
		database.insert(DatabaseTableName, null, updateValues);
	}
	
	public void UpdateOrganizer(ContentValues updateValues, Uri parentSystemLocationUri, Uri attendeeSystemLocationUri)
	{
		// Matches by parent URI only, so every organizer row of that parent gets the new values.
		String updateClause=ColumnUriParent+"=?";
		String[] updateArgs=new String[]{parentSystemLocationUri.toString()};
		database.update(DatabaseTableName, updateValues, updateClause, updateArgs);
	}

	public void RemoveOrganizer(long rowId)
	{
		// The long row id is concatenated into the clause, so no where arguments are needed.
		database.delete(DatabaseTableName, ColumnRowId+"="+rowId, null);
	}
}
