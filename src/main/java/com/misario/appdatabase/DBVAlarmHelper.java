/*
 * Upgrades the VAlarm table schema when its database version rises.
 */
package com.misario.appdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valvolia.database.DBHelper;

public class DBVAlarmHelper extends DBHelper {

	
	public DBVAlarmHelper(Context context, String DatabaseCreationString,
			String DatabaseTableName, int DatabaseVersion) {
		super(context, DatabaseCreationString, DatabaseTableName, DatabaseVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both columns are added in the single step to version 2; a database already at version 2
		// or later is left unchanged.
		if(oldVersion<2)
		{
			db.execSQL("ALTER TABLE VAlarm ADD UnhandlerAlarmData text;");
			db.execSQL("ALTER TABLE VAlarm ADD XPerimentalAlarmInformation text;");
		}
	}

}
