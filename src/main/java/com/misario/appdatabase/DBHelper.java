/*
 * Wraps Android's SQLiteOpenHelper so that a caller-supplied creation statement builds the schema
 * when the database is first created. On any version change it drops the table named after the
 * database and runs that statement again, so stored rows are discarded rather than migrated.
 */
package com.misario.appdatabase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper
        extends
        SQLiteOpenHelper {

    /**
     * onCreate passes this string to execSQL, which runs a single SQL statement.
     */
    private String _databaseCreationString = null;

    private String _databaseName = null;

    public DBHelper(Context context, String creationString, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);

        _databaseCreationString = creationString;
        this._databaseName = databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(_databaseCreationString);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade is handled the same way, whatever the old and new versions are: the table
        // is dropped and rebuilt, and its rows are lost.
        ClearDB(db);
    }

    //This clears the Database. To recreate it.
    public void ClearDB(SQLiteDatabase db) {

        // The table dropped is the one whose name equals the database name, so the creation string
        // is expected to create a table of that same name.
        db.execSQL("DROP TABLE IF EXISTS " + _databaseName);
        onCreate(db);
    }

}
