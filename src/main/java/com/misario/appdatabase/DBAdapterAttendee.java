/*
 * Stores links between an attendee URI and its parent object URI in the "Attendees" SQLite table,
 * with one row per link and an autoincrement row id. The helper and the open database are static,
 * so every instance shares them. A caller must call open() before any read or write, and close()
 * drops the database for all instances. GetAttendeesForParent matches rows by the parent
 * appointment's system location URI string.
 */
package com.misario.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misario.AppDBAppointment;
import com.misario.DatabaseAttendee;
import com.misario.appdatabase.access.AppDatabase;
import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;

import java.util.ArrayList;

public class DBAdapterAttendee extends AppDatabase {
	public static final String ColumnUriAttendee="AttendeeUri";
	public static final String ColumnUriParent="ParentObjectUri";
	
	private static final String ColumnRowId="_id";
	private static final String dbFields[]=new String[]{ColumnRowId, ColumnUriAttendee, ColumnUriParent};
	
	
	private final int DatabaseVersion=1;
	private final String DatabaseTableName="Attendees";
	private final String DatabaseCreationString="create table "
			+ DatabaseTableName
			+ "(_id integer primary key autoincrement, "
			+ ColumnUriAttendee + " text not null, "
			+ ColumnUriParent + " text not null"
			+ ");";

	
	/**
	 * Only the first constructor call creates it; later contexts are not used.
	 */
	private static DBHelper dbHelper;
	private static SQLiteDatabase database;
	
	public DBAdapterAttendee(Context context)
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
		// Reset so the next open() asks the helper for a writable database again.
		database=null;
	}
	
	public DBAdapterAttendee open()
	{
		if(database==null)
			database=dbHelper.getWritableDatabase();
		return this;
	}
	
	public int insert(ContentValues updateValues)
	{
		long result=database.insert(DatabaseTableName, null, updateValues);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and the long is narrowed
		// to int.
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
		// Distinct query; the caller owns the returned cursor and must close it.
		Cursor c = database.query(true, DatabaseTableName, dbFields, whereClause, whereArgs, null, null, null, null);
		return c;
	}
	
	public ArrayList<DatabaseAttendee> GetAttendeesForParent(AppDBAppointment parentAppointment)
	{
		ArrayList<DatabaseAttendee> result=new ArrayList<DatabaseAttendee>();
		Cursor c=null;
		try
		{
			c = database.query(true, DatabaseTableName, dbFields, ColumnUriParent+"=?",new String[]{parentAppointment.GetSystemLocationUri().toString()}, null, null, null, null);
			// The outer moveToNext moves to the first row and the inner do-while reads that row
			// and every later one, so the outer loop body runs at most once. Column indices are
			// looked up once per query.
			while(c.moveToNext())
			{
				int rowIdIndex=c.getColumnIndex(ColumnRowId);
				int parentUriIndex=c.getColumnIndex(ColumnUriParent);
				int attendeeUriIndex=c.getColumnIndex(ColumnUriAttendee);
				do
				{
					String parentUriString=c.getString(parentUriIndex);
					String attendeeUriString=c.getString(attendeeUriIndex);
					int rowIdValue=c.getInt(rowIdIndex);
					
					DatabaseAttendee temp=new DatabaseAttendee(rowIdValue, parentUriString, attendeeUriString);
					result.add(temp);
				}
				while(c.moveToNext());
			}
		}
		catch(Exception ex)
		{
			// Any failure is logged and swallowed, so the caller gets the rows read so far,
			// possibly an empty list but never null.
			MyLogger.Log(ex, "Problem occured accessing the apps attendee database!");
		}
		finally
		{
			if(c!=null)
				c.close();
		}
		
		return result;
	}
	
	
	
	
	
	
	
	
	
	public void InsertAttendee(ContentValues newAttendee)
	{
		database.insert(DatabaseTableName, null, newAttendee);
	} 
	
	public void RemoveAttendee(long rowId)
	{
		// The long row id is concatenated into the clause, so no where arguments are needed.
		database.delete(DatabaseTableName, ColumnRowId+"="+rowId, null);
	}
	
}
