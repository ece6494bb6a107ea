/*
 * Defines the contract every table adapter fulfils: open returns the adapter typed as its own
 * subclass, and the data calls take ContentValues or a where clause with arguments.
 */
package com.misario.appdatabase.access;

import android.content.ContentValues;
import android.database.Cursor;

// T is the concrete database type returned by open()
public abstract class AppDatabase<T extends AppDatabase> {

    public abstract T open();
    public abstract void close();
    public abstract int insert(ContentValues values);
    public abstract Cursor getCursor(String where, String[] whereArgs);
    public abstract void remove(String where, String[] whereArgs);
    public abstract void update(ContentValues values, String where, String[] whereArgs);
}
