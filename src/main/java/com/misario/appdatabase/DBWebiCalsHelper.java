package com.misario.appdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Database helper of the sync configurations. They are user data, so an upgrade adds the
 * columns a newer creation string has instead of dropping the table.
 */
public class DBWebiCalsHelper extends DBHelper {

    private final String creationString;
    private final String tableName;

    public DBWebiCalsHelper(Context context, String databaseCreationString, String databaseName, int databaseVersion) {
        super(context, databaseCreationString, databaseName, databaseVersion);
        creationString = databaseCreationString;
        // The database name is also used as the table name in the upgrade queries.
        tableName = databaseName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            // Names are lowercased so the comparison with the creation string ignores case.
            while (cursor.moveToNext())
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
        } finally {
            cursor.close();
        }
        // No columns reported means the table does not exist yet, so it is created whole.
        if (existing.isEmpty()) {
            onCreate(db);
            return;
        }
        // Text between the first '(' and the last ')', e.g. 'CREATE TABLE t (id INTEGER, name
        // TEXT)' gives 'id INTEGER, name TEXT'.
        String columns = creationString.substring(creationString.indexOf('(') + 1, creationString.lastIndexOf(')'));
        for (String column : columns.split(",")) {
            String definition = column.trim();
            // The first word is the column name, e.g. 'name TEXT' gives 'name'.
            String name = definition.split("\\s+")[0];
            // Empty pieces, such as one after a trailing comma, are skipped.
            if (!definition.isEmpty() && !existing.contains(name.toLowerCase())) {
                MyLogger.Info("Adding column " + name + " to " + tableName);
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + definition);
            }
        }
    }
}
