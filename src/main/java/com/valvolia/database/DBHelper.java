package com.valvolia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class helps you to do installation of own databases
 */
public class DBHelper extends SQLiteOpenHelper {

    private String _databaseCreationString= null;
    private String _databaseName = null;
    
    /**
	 * Create a helper object to create, open, and/or manage a database.
	 * This method always returns very quickly. The database is not
	 * actually created or opened until one of {@link #getWritableDatabase}
	 * or {@link #getReadableDatabase} is called. 
	 *
	 * @param context to use to open or create the database
	 * @param databaseCreationString is used to create the database. It should be deliviered using the 
	 * very basic database create sql string basics.
	 * @param databaseName is used to delete the database region, if necessary during installation
	 */
	public DBHelper(Context context, String databaseCreationString, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		_databaseCreationString = databaseCreationString;
		_databaseName = databaseName;
	}

	/**
	 * Clears all tables from the database, when this is executed.
	 * @param databaseToDelete A reference to the database to delete all tables from.
	 */
	public void ClearDB(SQLiteDatabase databaseToDelete){
		databaseToDelete.execSQL("DROP TABLE IF EXISTS " + _databaseName);
		onCreate(databaseToDelete);
	}
	
	/**
	 * The basic create database method.
	 */
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(_databaseCreationString);
    }
    
    /**
     * The very simple database update method.
     * For now we just clear the database and try to set it up from the scratch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	ClearDB(db);
    }
    
}
