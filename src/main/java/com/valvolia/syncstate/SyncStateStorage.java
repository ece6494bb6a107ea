/*
 * Records the outcome of sync runs for each data source in a SQLite table and reads them back
 * newest first. The public add methods take test step results, either directly or from a state
 * provider's raw test result store. They store one row per failed step, or a single all-fine row
 * when no step failed. Before each insert, the source's rows are trimmed to its newest 100.
 * Statistics can later be attached to the newest row of a source that still has none. All access
 * shares one static helper and connection, guarded by a lock on the class, and each public
 * operation opens the database before its work and closes it after.
 */
package com.valvolia.syncstate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.Optional;
import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valvolia.autosync.IIdentifiableDataSource;
import com.valvolia.database.DBHelper;
import com.valvolia.statistics.BaseStatisticsBase;
import com.draritra.DatabaseId;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.nonewebdav.helper.ISyncStateProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncStateStorage {
    public static final String DatabaseTableName = "SyncStateStorage";
    public static final String ColumnRowId = "ColumnRowId";
    public static final String ColumnDataSourceID = "ColumnDataSourceID";
    public static final String ColumnOccurrenceDataMS = "ColumnOccurrenceDataMS";
    public static final String ColumnErrorType = "ColumnErrorType";
    public static final String ColumnErrorInfoServer = "ColumnErrorInfoServer";
    public static final String ColumnSyncDirection = "ColumnSyncDirection";
    public static final String ColumnSyncStatistic = "ColumnSyncStatistic";
    public static final String ColumnExchangedData = "ColumnExchangedData";

    /**
     * Static and created only by the first constructor call, so later instances reuse it whatever
     * context they are given.
     */
    private static DBHelper dbHelper;
    /**
     * Null while closed; open() fills it and close() clears it, and since every instance shares
     * it, it is only touched inside the class-level lock.
     */
    private static SQLiteDatabase database;
    /**
     * Passed to the helper, whose onUpgrade adds the columns missing from databases created with
     * an older version.
     */
    private final int DatabaseVersion = 4;

    private static final String[] dbFields = new String[] {
            ColumnRowId,
            ColumnDataSourceID,
            ColumnOccurrenceDataMS,
            ColumnErrorType,
            ColumnErrorInfoServer,
            ColumnExchangedData,
            ColumnSyncDirection,
            ColumnSyncStatistic
    };

    public SyncStateStorage(Context context) {

        // Column defaults come from the enums' database ids; error info and exchanged data are not
        // null, so a state without them cannot be stored as a row.
        final String DatabaseCreationString = "create table " + DatabaseTableName + "("
                + ColumnRowId + " integer primary key autoincrement, " + ColumnDataSourceID
                + " integer default 0, " + ColumnOccurrenceDataMS
                + " integer default 0, " + ColumnSyncDirection + " integer default "+ EAffectedSyncDirection.Unknown.getDatabaseID()+", " + ColumnErrorType + " integer default "+ EKnownErrorType.NoError.getDatabaseID()+", " + ColumnErrorInfoServer
                + " text not null, " +
                ColumnSyncStatistic + " text, " +
                ColumnExchangedData + " text not null "+
                 ");";
        if (dbHelper == null) {
            dbHelper = new SyncStateStorageHelper(context, DatabaseCreationString, DatabaseTableName, DatabaseVersion);
        }
    }

    /**
     * Returns without writing when there are no test results or the source is undefined. For
     * example, three steps where only the second failed yield one error row, and three successful
     * steps yield one all-fine row.
     */
    public void addSyncState(DatabaseId source, EAffectedSyncDirection direction, SingleTestInformation... testInfo) {
        if (!ArrayHelper.HasValues(testInfo))
            return;
        if (!DatabaseId.isDefined(source))
            return;

        // Locks on the class rather than the instance because the connection field is static and
        // shared.
        synchronized (SyncStateStorage.class) {
            open();
            boolean foundError = false;
            for (SingleTestInformation single : testInfo) {
                if (single.isSucessfull())
                    continue;
                SyncState syncState = convert(single, direction);
                addSyncState(syncState, source);
                foundError = true;
            }

            if (!foundError) {
                // add a information that everything is fine...
                addSyncState(SyncState.everyThingOk(direction), source);
            }

            close();
        }
    }

    /**
     * Pulls the step results from the provider's raw store and does nothing when the provider has
     * none; the direction is passed through unchanged.
     */
    private void addSyncState(ISyncStateProvider stateProvider, EAffectedSyncDirection direction, DatabaseId source) {
        IReadableTestResult rawTestResultStore = stateProvider.getRawTestResultStore();
        if (rawTestResultStore==null)
            return;
        SingleTestInformation[] testInformations = rawTestResultStore.getTestStepResult();
        // Re-enters the public overload, which takes the lock and opens and closes the database
        // itself.
        addSyncState(source,direction,testInformations);
    }

    /**
     * Uses the connection directly, so callers must already hold the lock and have called open().
     */
    private void addSyncState(SyncState state, DatabaseId dataSourceId) {
        if (!DatabaseId.isDefined(dataSourceId))
            return;

        // Trimming runs before the insert, so a source holding 100 rows briefly holds 101 until
        // its next insert trims it again.
        clearUpTableFor(dataSourceId);

        ContentValues values = new ContentValues();
        values.put(ColumnDataSourceID, dataSourceId.GetId());
        values.put(ColumnOccurrenceDataMS, state.getOccurrenceDate().getTime());
        values.put(ColumnErrorType, state.getType().getDatabaseID());
        values.put(ColumnErrorInfoServer, state.getReportedError());
        values.put(ColumnSyncDirection, state.getDirection().getDatabaseID());
        values.put(ColumnExchangedData, state.getSyncedData());
        // Left null so that attachSyncStatisticsToLastSync can find this row as one still lacking
        // statistics.
        values.putNull(ColumnSyncStatistic);
        insert(values);
    }

    /**
     * These three wrappers differ only in the direction recorded for every row they produce.
     */
    public void addSyncStateBoth(ISyncStateProvider stateProviders, DatabaseId source){
        addSyncState(stateProviders, EAffectedSyncDirection.Both, source);
    }

    public void addSyncStateDownload(ISyncStateProvider stateProvider,DatabaseId source){
        addSyncState(stateProvider, EAffectedSyncDirection.Download, source);
    }

    public void addSyncStateUpload(ISyncStateProvider stateProvider, DatabaseId source){
        addSyncState(stateProvider, EAffectedSyncDirection.Upload,source);
    }

    /**
     * Adds the given {@link BaseStatisticsBase} to the last sync.
     * Normally a sync has multiple relations to the different sync elements therefore we need to link the statistics to the last error messages we have for the datasource.
     * @param dataSourceId the datasource to apply the statistics to
     * @param syncStatistic the statistics
     */
    public void attachSyncStatisticsToLastSync(DatabaseId dataSourceId, BaseStatisticsBase syncStatistic) {
        if (syncStatistic == null) return;
        if (!DatabaseId.isDefined(dataSourceId))
            return;

        String syncStatsAsString = syncStatistic.toString();

        ContentValues values = new ContentValues();
        values.put(ColumnSyncStatistic, syncStatsAsString);
        // Picks a single row among the source's rows without statistics: the newest by occurrence,
        // with ties going to the lowest row id, so of two rows at the same millisecond with ids 7
        // and 8, row 7 is updated.
        String filter = ColumnRowId + " IN (SELECT " + ColumnRowId + " FROM " + DatabaseTableName + " WHERE " + ColumnDataSourceID + "=" + dataSourceId + " AND " + ColumnSyncStatistic + " IS NULL " + " ORDER BY " + ColumnOccurrenceDataMS + " DESC, " + ColumnRowId + " LIMIT 1 )";

        synchronized (SyncStateStorage.class) {
            open();
            // When no row matches the filter, nothing is changed and no error is raised.
            database.update(DatabaseTableName, values, filter, new String[0]);
            close();
        }
    }

    /**
     * A null data manager is ignored; whether its id is defined is checked by the overload it
     * delegates to.
     */
    public void attachSyncStatisticsToLastSync(IIdentifiableDataSource dataManager, BaseStatisticsBase syncStatistic){
        if (dataManager==null) return;
        DatabaseId databaseId = dataManager.getDatabaseId();
        attachSyncStatisticsToLastSync(databaseId, syncStatistic);
    }

    private void clearUpTableFor(DatabaseId dataSourceId) {
        // Deletes this source's rows outside its 100 newest by occurrence time; the second
        // condition keeps rows of other sources from being deleted.
        String filter = ColumnRowId + " NOT IN (SELECT " + ColumnRowId + " FROM " + DatabaseTableName + " WHERE " + ColumnDataSourceID + "=" + dataSourceId + " ORDER BY " + ColumnOccurrenceDataMS + " DESC LIMIT 100 ) " + " AND " + ColumnDataSourceID + "=" + dataSourceId;
        database.delete(DatabaseTableName, filter, new String[0]);
    }

    /**
     * Closing through the helper releases the connection, and nulling the field makes the next
     * open() fetch a fresh one.
     */
    private void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        database = null;
    }

    /**
     * Builds a state from one step result, with NoError as the fallback when the step maps to no
     * known error type, and with no statistics yet.
     */
    private SyncState convert(SingleTestInformation testInfo, EAffectedSyncDirection direction) {
        Date date = testInfo.getCollectedAt();
        String transferedData = testInfo.getDataTransfered();
        String errorMessage = testInfo.getErrorTextFromSystem();
        EKnownErrorType type = Optional.orElse(EKnownErrorType.from(testInfo.getStep()), EKnownErrorType.NoError);

        return new SyncState(date, errorMessage, transferedData, type, direction, null);
    }

    private void insert(ContentValues values) {
        database.insert(DatabaseTableName, null, values);
    }

    /**
     * Reuses an open connection; relies on dbHelper having been created by a constructor call.
     */
    private void open() {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Returns the source's states newest first; on any exception it logs and returns the rows read
     * so far, which may be none, and the cursor and database are always closed.
     */
    public List<SyncState> tryGetSyncStates(DatabaseId dataSource) {
        Cursor results = null;
        List<SyncState> data = new ArrayList<>();

        synchronized (SyncStateStorage.class) {
            open();
            try {
                String where = ColumnDataSourceID + "=" + dataSource;
                results = database.query(true, DatabaseTableName, dbFields, where, new String[0], null, null, ColumnOccurrenceDataMS + " DESC", null);

                if (results.moveToNext()) {

                    // Column indexes are looked up once because they are the same for every row of
                    // the cursor.
                    final int indexOccurrence = results.getColumnIndex(ColumnOccurrenceDataMS);
                    final int indexType = results.getColumnIndex(ColumnErrorType);
                    final int indexErrorInfo = results.getColumnIndex(ColumnErrorInfoServer);
                    final int indexExchangedData = results.getColumnIndex(ColumnExchangedData);
                    final int indexSyncDirection = results.getColumnIndex(ColumnSyncDirection);
                    final int indexSyncStatistics = results.getColumnIndex(ColumnSyncStatistic);

                    do {
                        Date occurrence = new Date(results.getLong(indexOccurrence));
                        String errorinfo = results.getString(indexErrorInfo);
                        String exchangeddata = results.getString(indexExchangedData);
                        String syncStatistic = results.getString(indexSyncStatistics);
                        // Stored integer ids are mapped back to enum values through a constant of
                        // each enum.
                        EKnownErrorType type = EKnownErrorType.NoError.fromDatabaseID(results.getInt(indexType));
                        EAffectedSyncDirection direction = EAffectedSyncDirection.Unknown.fromDatabaseID(results.getInt(indexSyncDirection));
                        data.add(new SyncState(occurrence, errorinfo, exchangeddata, type, direction, syncStatistic));
                    } while (results.moveToNext());
                }
            } catch (Exception e) {
                MyLogger.Log(e, "Problem occured accessing the apps organizer database!");
            } finally {
                if (results != null) {
                    results.close();
                }
                close();
            }
        }

        return data;
    }
}
