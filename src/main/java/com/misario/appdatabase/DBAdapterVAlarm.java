/*
 * Keeps VAlarm rows in a local SQLite table, each linking a VAlarm URI to a parent object URI,
 * with two optional text columns. The helper and database fields are static, so all instances
 * share one connection. The constructor builds the helper once, and open() must run before any
 * insert, update, delete or query. Reads return either a raw cursor or, for one parent
 * appointment, a list of DatabaseVAlarm objects.
 */
package com.misario.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.misario.AppDBAppointment;
import com.misario.DatabaseVAlarm;
import com.misario.appdatabase.access.AppDatabase;
import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;

import java.util.ArrayList;

public class DBAdapterVAlarm extends AppDatabase {
	public static final String DatabaseTableName="VAlarm";
	public static final String ColumnUriVAlarm="VAlarmUri";
	public static final String ColumnUriParent="ParentObjectUri";
	public static final String ColumnUnhandledInformation="UnhandlerAlarmData";
	public static final String ColumnXPerimentalInformation="XPerimentalAlarmInformation";

	
	private static final String ColumnRowId="_id";
	/**
	 * This column order serves getCursor; the create statement lists the columns in another order,
	 * so read values by name, not position.
	 */
	private static final String dbFields[]=new String[]{ColumnRowId, ColumnUriVAlarm, ColumnUriParent, 
			ColumnUnhandledInformation, ColumnXPerimentalInformation};
	
	private final int DatabaseVersion=2;
	
	private final String DatabaseCreationString="create table "
			+ DatabaseTableName
			+ "(_id integer primary key autoincrement, "
			+ ColumnUriVAlarm + " text not null, "
			+ ColumnUnhandledInformation + " text, "
			+ ColumnXPerimentalInformation + " text, "
			+ ColumnUriParent + " text not null"
			+ ");";

	
	private static DBHelper dbHelper;
	private static SQLiteDatabase database;
	
	public DBAdapterVAlarm(Context context)
	{
		// Because the field is static, only the first instance's context and schema reach the
		// helper.
		if(dbHelper==null)
			dbHelper=new DBVAlarmHelper(context,DatabaseCreationString,DatabaseTableName,DatabaseVersion);
	}
	
	@Override
	public void close() {
		if(dbHelper!=null)
			dbHelper.close();
		if(database!=null)
			database.close();
		// Resetting to null makes the next open() ask the helper for the database again.
		database=null;
	}
	
	public DBAdapterVAlarm open()
	{
		if(database==null)
			database=dbHelper.getWritableDatabase();
		return this;
	}
	
	public int insert(ContentValues updateValues)
	{
		long result=database.insert(DatabaseTableName, null, updateValues);
		// SQLiteDatabase.insert gives the new row id, or -1 on failure, and the cast keeps that
		// -1.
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
		// Distinct query with no ordering; the caller must close the returned cursor.
		Cursor c = database.query(true, DatabaseTableName, dbFields, whereClause, whereArgs, null, null, null, null);
		return c;
	}
	
	public ArrayList<DatabaseVAlarm> GetVAlarmsForParent(AppDBAppointment parentAppointment)
	{
		ArrayList<DatabaseVAlarm> result=new ArrayList<DatabaseVAlarm>();
		Cursor c=null;
		try
		{
			c = database.query(true, DatabaseTableName, new String[]{ColumnRowId, ColumnUriVAlarm, ColumnUriParent}, ColumnUriParent+"=?",new String[]{parentAppointment.GetSystemLocationUri().toString()}, null, null, null, null);
			// The first moveToNext puts the cursor on row one, and the inner do-while then reads
			// every row, so this outer loop runs at most once.
			while(c.moveToNext())
			{
				int rowIdIndex=c.getColumnIndex(ColumnRowId);
				int parentUriIndex=c.getColumnIndex(ColumnUriParent);
				int attendeeUriIndex=c.getColumnIndex(ColumnUriVAlarm);
				do
				{
					String parentUriString=c.getString(parentUriIndex);
					String attendeeUriString=c.getString(attendeeUriIndex);
					int rowIdValue=c.getInt(rowIdIndex);
					
					DatabaseVAlarm temp=new DatabaseVAlarm(rowIdValue, parentUriString, attendeeUriString);
					result.add(temp);
				}
				while(c.moveToNext());
			}
		}
		catch(Exception ex)
		{
			// On any failure the rows read so far are still returned.
			MyLogger.Log(ex, "Problem occured accessing the apps valarm database!");
		}
		finally
		{
			if(c!=null)
				c.close();
		}		
		return result;
	}
	
	
	
	
	public void InsertVAlarm(ContentValues updateValues)
	{
		database.insert(DatabaseTableName, null, updateValues);
	}
	
	public void RemoveValarm(long rowId)
	{
		database.delete(DatabaseTableName, ColumnRowId+"="+rowId, null);
	}
	
	public void UpdateValarm(ContentValues updateValues, Uri VAlarmSystemLocationUri)
	{
		// Rows are matched by the VAlarm URI string, not by row id.
		String updateClause=ColumnUriVAlarm+"=?";
		String[] updateArgs=new String[]{VAlarmSystemLocationUri.toString()};
		database.update(DatabaseTableName, updateValues, updateClause, updateArgs);
	}

}
