/*
 * Migrates the Appointments table schema when the database version rises, adding columns step by
 * step. It also records in static fields of DBAdapterAppointments that an upgrade happened and
 * which version it started from.
 */
package com.misario.appdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;

public class DBAppointmentHelper extends DBHelper {
	
	
	public DBAppointmentHelper(Context context, String DatabaseCreationString,
			String DatabaseTableName, int DatabaseVersion) {
		super(context, DatabaseCreationString, DatabaseTableName, DatabaseVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Set on every upgrade call, whatever the versions, so DBAdapterAppointments can see that
		// an upgrade happened and its starting version.
		DBAdapterAppointments.checkForComplexUpdate=true;
		DBAdapterAppointments.oldVersion=oldVersion;
		// Each step is a separate if, so every step above the old version runs in order: starting
		// from version 7, steps 8, 9, 10 and 11 run, and starting from 0, all of them run.
		if(oldVersion<1)
		{
			db.execSQL("ALTER TABLE Appointments ADD appointmentHash text;");
			db.execSQL("ALTER TABLE Appointments ADD androidAppointmentHash text;");
		}
		if(oldVersion<4)
		{
			db.execSQL("ALTER TABLE Appointments ADD CaldavUri text;");
			db.execSQL("ALTER TABLE Appointments ADD etag text;");
		}
		if(oldVersion<5)
		{
			db.execSQL("ALTER TABLE Appointments ADD WebiCalid integer default -1;");
		}
		if(oldVersion<6)
		{
			db.execSQL("ALTER TABLE Appointments ADD CreatedDate integer default -1;");
		}
		if(oldVersion<7)
		{
			db.execSQL("ALTER TABLE Appointments ADD ParentAppointment integer default -1;");
		}
		if(oldVersion<8)
		{
			db.execSQL("ALTER TABLE Appointments ADD UnhandlerVEVENTData text;");
		}

		if(oldVersion<9)
		{
			// Only this step catches SQLiteException: a failure here is logged and steps 10 and 11
			// still run, while a failure in any other step propagates.
			try
			{
				db.execSQL("ALTER TABLE Appointments ADD XPerimentalVeventInformation text;");
			}
			catch(SQLiteException ex)
			{
				MyLogger.Log(ex, "Error update database by adding ColumnXPerimentalInformation");
			}
		}
		if(oldVersion<10)
		{
			db.execSQL("ALTER TABLE Appointments ADD LastModified integer default -1;");
		}
		if(oldVersion<11)
		{
			db.execSQL("ALTER TABLE Appointments ADD SequenceNumber integer default -1;");
		}
	}
}
