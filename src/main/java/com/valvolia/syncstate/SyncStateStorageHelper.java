/*
 * Brings an older sync state table up to the current layout by adding the columns introduced in
 * later versions. Each step runs for every old version at or below its threshold, so a version 2
 * database receives both columns in order. A failure in one step is logged and does not prevent
 * the next step.
 */
package com.valvolia.syncstate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galsaRo.MyLogger;
import com.valvolia.database.DBHelper;

public class SyncStateStorageHelper extends DBHelper {

	public SyncStateStorageHelper(Context context, String databaseCreationString, String databaseTableName, int databaseVersion) {
		super(context, databaseCreationString, databaseTableName, databaseVersion);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Databases at version 2 or lower lack the direction column; existing rows receive the
			// Unknown default.
			if (oldVersion <= 2) {
				try {
					// added direction from V3 on
					db.execSQL("ALTER TABLE " + SyncStateStorage.DatabaseTableName + " ADD " + SyncStateStorage.ColumnSyncDirection + " integer default " + EAffectedSyncDirection.Unknown.getDatabaseID());
				} catch (Exception e1) {
					MyLogger.Log(e1, "Error updating db sync states adding sync direction. Old:" + oldVersion + " New:" + newVersion);
				}
			}

			// Version 3 and lower lack the statistics column, which starts out null for existing
			// rows.
			if (oldVersion <= 3) {
				try {
					// added statistics column in V4
					db.execSQL("ALTER TABLE " + SyncStateStorage.DatabaseTableName + " ADD " + SyncStateStorage.ColumnSyncStatistic + " text"+";");
				} catch (Exception e1) {
					MyLogger.Log(e1, "Error updating db sync states adding sync statistics. Old:" + oldVersion + " New:" + newVersion);
				}
			}

		} catch (Exception e) {
			MyLogger.Log(e, "Error updating db sync states. Old:" + oldVersion + " New:" + newVersion);

		}
	}

}
