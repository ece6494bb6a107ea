/*
 * Stores WebiCal sync configurations as rows of one SQLite table and turns them back into WebiCal
 * objects. The constructor builds a CREATE TABLE statement and passes it to a helper held in a
 * static field. open() then fetches the writable database into another static field, so every
 * instance shares one connection, and it must run before any query, insert, update or delete.
 * Reading turns each row's integer codes back into enums, decodes the stored password, and matches
 * the assigned calendar id against the device's active calendars, forcing hash comparison when
 * several rows use one calendar. Writing goes through GetContentValues, which stores the sync
 * direction as four flag columns that reading decodes in a fixed order.
 */
package com.misario.appdatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Dalvarel.SymmetricalEncryption;
import com.misario.appdatabase.webical.AppointmentVisibilityAppInternal;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.ExportAttendeesAppInternal;
import com.misario.appdatabase.webical.ImportAlarmsAppInternal;
import com.misario.appdatabase.webical.ImportAttendeesAppInternal;
import com.misario.appdatabase.webical.RecurringInstanceDeletionAppInternal;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.helper.logger.LoggerHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ECustomWorkWeek;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.activities.datatypes.ESyncTimerangeFrom;
import com.valvolia.activities.datatypes.ESyncTimerangeTo;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.database.DBHelper;
import com.valvolia.network.LastSyncSucessfull;
import com.draritra.DatabaseId;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The public int constants below are the codes kept in the table's integer columns. GetAllWebICals
 * and GetContentValues translate between them and WebiCal's enum values, so changing a code's
 * number makes existing rows decode to a different setting.
 */
public class DBAdapterWebiCals {

    /**
     * Used as the table name by every query here and by the helper. PasswordKey below is set to
     * this same value, so renaming the table also changes the key used to encode and decode stored
     * passwords.
     */
    public static final String DatabaseTableName = "WebIcals";

    /**
     * Primary key column. It is selected by every read and is the key for UpdateWebIcal,
     * RemoveWebIcal and GetDatabaseWebIcalForId.
     */
    public static final String ColumnRowId = "_id";
    public static final String ColumnUser = "User";
    public static final String ColumnPassword = "Password";
    public static final String ColumnClientCertificateAlias = "ClientCertificateAlias";
    public static final String ColumnUri = "Uri";
    public static final String ColumnType = "SourceType";
    public static final String ColumnActive = "Active";
    public static final String ColumnPrimary = "PrimaryColumn";
    public static final String ColumnWebiCalName = "WebiCalName";
    public static final String ColumnCalDAVProviderType = "CalDAVProvider";
    public static final String ColumnWebiCalAssignedCalendar = "AssigendCalendar";
    public static final String ColumnWebiCalAssignedCalendarAccountType = "AssigendCalendarAccountType";
    public static final String ColumnWebDavProviderType = "WebDavProvider";
    public static final String ColumnUseWebicalTimeRangeSync = "UseWebiCalTimeRangeSync";
    public static final String ColumnWebicalTimeRangeSyncInterval = "WebicalTimeRangeSyncInterval";
    /**
     * Holds the last sync time in epoch milliseconds, or ColumnLastSyncTimeDefault (-1) when no
     * sync is recorded. GetAllWebICals turns -1 into a null Date.
     */
    public static final String ColumnLastSyncTime = "ColumnLastSyncTimeDefault";

    /**
     * Holds ColumnLastSyncSucessfullFalse, True or Undefiend (0, 1 or -1). When reading, any other
     * number also comes back as Undefined.
     */
    public static final String ColumnLastSyncSucessfull = "ColumnLastSyncSucessfull";
    public static final String ColumnIsEncrypted = "IsEncrypted";
    /**
     * GetContentValues encodes with this key and GetAllWebICals decodes with it when
     * ColumnIsEncrypted is 1. Both must use the same value, or stored rows can no longer be read
     * back.
     */
    private static final String PasswordKey = DatabaseTableName; // the xor key of the stored passwords
    public static final String ColumnCustomAutoSyncInterval = "CustomAutoSyncInterval";
    public static final String ColumCustomWorkWeek = "ColumCustomWorkWeek";
    public static final String ColumnCustomWorkWeekDayFrom = "ColumnCustomWorkWeekDayFrom";
    public static final String ColumnCustomWorkWeekDayTo = "ColumnCustomWorkWeekDayTo";
    //If webical has a prefix for all entries of the calendar
    public static final String ColumnUsePrefix = "ColumnUsePrefix";
    public static final String ColumnUserIsAllowedToEdit = "UserIsAllowedToEdit";
    public static final String ColumnAmountOfFailedSyncsSinceLastSucess = "ColumnAmountOfFailedSyncsSinceLastSucess";
    public static final String ColumnCalDAVCalendarCTAG = "ColumnCalDAVCalendarCTAG";
    public static final String ColumnCertificateFingerprint = "ColumnCertificateFingerprint";
    public static final String ColumnImportAttendeeHandling = "ColumnAttendeeHandling";
    public static final String ColumnExportAttendeeHandling = "ColumnExportAttendeeHandling";
    public static final String ColumnAlarmHandling = "ColumnAlarmHandling";
    public static final String ColumnVisibilityHandling = "ColumnVisibilityHandling";
    public static final String ColumnCancelledChildHandling = "ColumnCancelledChildHandling";
    /**
     * One of four flag columns, together with the two optimized one-way columns and
     * ColumnSyncArchive, that together encode a single ESyncDirection. See the order of checks in
     * GetAllWebICals.
     */
    public static final String ColumnUseTwoWaySync = "UseTwoWaySync";
    //OneWay import
    public static final String ColumnUseOptimizedOneWaySyncServerToClient = "OptimizedOneWaySync";
    public static final String ColumnOptimizedOneWaySyncClientToServer = "OptimizedOneWaySyncClientToServer";
    //Archive sync direction
    public static final String ColumnSyncArchive = "ColumnSyncArchive";

    public static final int ColumnWebiCalUseTwoWaySyncFalse = 0;
    public static final int ColumnWebiCalUseTwoWaySyncTrue = 1;
    /**
     * Marks a WebiCal with no assigned device calendar. GetAllWebICals logs a warning for it and
     * leaves the calendar null.
     */
    public static final int ColumnWebiCalAssignedCalendarNonDefined = -1;
    /**
     * In ColumnCustomAutoSyncInterval, -1 means the global interval applies. Any other value is an
     * interval in milliseconds that is passed to EAutoSyncInterval.fromMilliseconds.
     */
    public static final int ColumnCustomAutoSyncIntervalGlobalInterval = -1;

    public static final int ColumnUseWebicalTimeRangeSyncFalse = 0;
    public static final int ColumnUseWebicalTimeRangeSyncTrue = 1;
    public static final int ColumnUserIsAllowedToEditFalse = 0;
    public static final int ColumnUserIsAllowedToEditTrue = 1;
    public static final int ColumnUsePrefixFalse = 0;
    public static final int ColumnUsePrefixTrue = 1;

    public static final int ColumnSyncArchiveFalse = 0;
    public static final int ColumnSyncArchiveTrue = 1;
    public static final int ColumnOptimizedOneWaySyncClientToServerFalse = 0;
    public static final int ColumnOptimizedOneWaySyncClientToServerTrue = 1;
    public static final int ColumnUseOptimizedOneWaySyncFalse = 0;
    public static final int ColumnUseOptimizedOneWaySyncTrue = 1;

    /**
     * These are computed from each enum's default database id when the class is initialized. They
     * are written into the CREATE TABLE statement, so they only take effect when an insert leaves
     * the column out.
     */
    public static final int ColumnCustomWorkWeekDayFromDefault = ESyncTimerangeFrom.getDefault().getDatabaseID();
    public static final int ColumCustomWorkWeekDefault = ECustomWorkWeek.getDefault().getDatabaseID();
    public static final int ColumnCustomWorkWeekDayToDefault = ESyncTimerangeTo.getDefault().getDatabaseID();
    public static final int ColumnCancelledChildHandlingDefault = RecurringInstanceDeletionAppInternal.getDefault().getDatabaseID();
    public static final int ColumnVisibilityHandlingDefault = AppointmentVisibilityAppInternal.getDefault().getDatabaseID();
    public static final int ColumngFailedSyncCountDefault = 0;

    /**
     * Active and primary flags. On reading, an active value other than 0 or 1 maps to Active, and
     * a primary value other than 1 maps to not primary.
     */
    public static final int ColumnPrimaryEnabled = 1;
    public static final int ColumnPrimaryDisabled = 0;
    public static final int ColumnActiveEnabled = 1;
    public static final int ColumnActiveDisabled = 0;
    public static final int ColumnIsEncryptedFalse = 0;
    public static final int ColumnIsEncryptedTrue = 1;

    public static final int ColumnLastSyncSucessfullFalse = 0;
    public static final int ColumnLastSyncSucessfullTrue = 1;
    public static final int ColumnLastSyncSucessfullUndefiend = -1;
    //Last sync time of WebiCal default value, is overwritten
    public static final int ColumnLastSyncTimeDefault = -1;

    public static final int ColumnAlarmHandlingDefault = 0;

    /**
     * Source type codes. GetAllWebICals maps an unknown code to HTTP, and GetContentValues writes
     * the HTTP code for any mode it does not list, so both directions fall back to HTTP.
     */
    public static final int ColumntTypeHttp = 0;
    public static final int ColumntTypeCaldav = 1;
    public static final int ColumntTypeFTP = 2;
    public static final int ColumntTypeLocalFile = 3;
    public static final int ColumntTypeCloud = 4;
    public static final int ColumntTypeTransfair = 5;

    /**
     * CalDAV provider codes. In this class only the General code is used, as the schema default.
     * Reading decodes the column with CalDAVProviderAppInternal.fromDatabaseString, and writing
     * stores getDatabaseRepresentation.
     */
    public static final int ColumnCalDAVProviderTypeGeneral = 0;
    public static final int ColumnCalDAVProviderTypeDavidFX = 1;
    public static final int ColumnCalDAVProviderTypeDavMail = 2;
    public static final int ColumnCalDAVProviderTypeDaylite = 3;
    public static final int ColumnCalDAVProviderTypeMeetingMaker = 4;
    public static final int ColumnCalDAVProviderTypeGoDaddy = 5;
    public static final int ColumnCalDAVProviderTypeGoogle = 6;
    public static final int ColumnCalDAVProviderTypeTine = 7;
    public static final int ColumnCalDAVProviderTypeGenericForceGetRequests = 8;
    public static final int ColumnCalDAVProviderTypeMagenta = 9;
    public static final int ColumnCalDAVProviderTypeAdvolux = 10;

    /**
     * These are used only as schema defaults. GetContentValues always writes the handler's own
     * database id instead.
     */
    public static final int ColumnImportAttendeeHandlingDefault = 0;
    public static final int ColumnExportAttendeeHandlingDefault = 0;


    /**
     * Static fields, so every instance shares one helper and one open database. The first
     * constructor call creates the helper and later instances reuse it, and close() on any
     * instance closes the connection for all of them.
     */
    private static DBHelper dbHelper = null;
    private static SQLiteDatabase database = null;


    /**
     * Built for every instance, but only the first constructor call hands it to the helper,
     * because the helper is created only once.
     */
    private final String DatabaseCreationString;
    private final int DatabaseVersion;

    public DBAdapterWebiCals(Context ctx) {
        // Schema version, passed to the helper along with the creation string.
        DatabaseVersion = 46;
        // Every column named in GetAllWebICals' projection must exist here. Otherwise that query
        // throws, and GetAllWebICals logs the error and returns an empty list. The literal
        // "CalDAVProvider" is the same text as ColumnCalDAVProviderType.
        DatabaseCreationString = "create table WebIcals(_id integer primary key autoincrement, "
                + ColumnUri + " text not null,"
                + " " + ColumnPassword + " text, "
                + ColumnUser + " text, "
                + ColumnAlarmHandling + " integer default " + ColumnAlarmHandlingDefault + ", "
                + ColumnVisibilityHandling + " integer default " + ColumnVisibilityHandlingDefault + ", "
                + ColumnCancelledChildHandling + " integer default " + ColumnCancelledChildHandlingDefault + ", "
                + ColumnImportAttendeeHandling + " integer default " + ColumnImportAttendeeHandlingDefault + ", "
                + ColumnExportAttendeeHandling + " integer default " + ColumnExportAttendeeHandlingDefault + ", "
                + ColumnClientCertificateAlias + " text, "
                + ColumnType + " integer default " + ColumntTypeHttp + ", "
                + ColumnActive + " integer default " + ColumnActiveEnabled + ", "
                + ColumnPrimary + " integer default " + ColumnPrimaryDisabled + ", "
                + "CalDAVProvider integer default " + ColumnCalDAVProviderTypeGeneral + ", "
                + ColumnWebiCalAssignedCalendar + " integer default " + ColumnWebiCalAssignedCalendarNonDefined + ", "
                + ColumnWebDavProviderType + " integer default " + EWebDavProvider.GenericWebDAV.getDatabaseID() + ", "
                + ColumnUseWebicalTimeRangeSync + " integer default " + ColumnUseWebicalTimeRangeSyncFalse + ", "
                + ColumnIsEncrypted + " integer default " + ColumnIsEncryptedFalse + ", "
                + ColumnCustomAutoSyncInterval + " integer default " + ColumnCustomAutoSyncIntervalGlobalInterval + ", "
                + ColumnSyncArchive + " integer default " + ColumnSyncArchiveFalse + ", "
                + ColumnUserIsAllowedToEdit + " integer default " + ColumnUserIsAllowedToEditTrue + ", "
                + DBAdapterWebiCals.ColumnOptimizedOneWaySyncClientToServer + " integer default " + ColumnOptimizedOneWaySyncClientToServerFalse + ", "
                + DBAdapterWebiCals.ColumnLastSyncSucessfull + " integer default " + ColumnLastSyncSucessfullUndefiend + ", "
                + DBAdapterWebiCals.ColumnLastSyncTime + " integer default " + ColumnLastSyncTimeDefault + ", "
                + ColumnUseOptimizedOneWaySyncServerToClient + " integer default " + ColumnUseOptimizedOneWaySyncFalse + ", "
                + ColumnUsePrefix + " integer default " + ColumnUsePrefixFalse + ", "
                + ColumnAmountOfFailedSyncsSinceLastSucess + " integer default " + ColumngFailedSyncCountDefault + ", "
                + ColumCustomWorkWeek + " integer default " + ColumCustomWorkWeekDefault + ", "
                + ColumnCustomWorkWeekDayFrom + " integer default " + ColumnCustomWorkWeekDayFromDefault + ", "
                + ColumnCustomWorkWeekDayTo + " integer default " + ColumnCustomWorkWeekDayToDefault + ", "
                + DBAdapterWebiCals.ColumnWebiCalAssignedCalendarAccountType + " text, "
                + DBAdapterWebiCals.ColumnCalDAVCalendarCTAG + " text, "
                + DBAdapterWebiCals.ColumnCertificateFingerprint + " text, "
                + DBAdapterWebiCals.ColumnWebicalTimeRangeSyncInterval + " text, "
                + DBAdapterWebiCals.ColumnWebiCalName + " text, "
                + DBAdapterWebiCals.ColumnUseTwoWaySync + " integer default " + ColumnWebiCalUseTwoWaySyncFalse + " );";
        // Only the first instance in the process creates the helper, so its creation string and
        // version are the ones that take effect.
        if (dbHelper == null)
            dbHelper = new DBWebiCalsHelper(ctx, DatabaseCreationString, DatabaseTableName, DatabaseVersion);
    }

    public void close() {
        // Closes the helper and the shared database. Setting database to null lets a later open()
        // fetch a new connection from the same helper, which stays referenced.
        if (dbHelper != null)
            dbHelper.close();
        if (database != null)
            database.close();
        database = null;
    }

    /***
     * Reads all WebiCal entries that are stored in the database.
     */
    public ArrayList<DBWebiCalEntry> GetAllWebICals() {
        // Passes a null selection and null args, so every row in the table is returned.
        return GetAllWebICals(null, null);
    }


    /**
     * Runs a distinct query with the given selection and args and builds one DBWebiCalEntry per
     * row. open() must have run first. If the database is null or any step throws, the exception
     * is logged and the entries built so far are returned, which may be an empty list.
     */
    public ArrayList<DBWebiCalEntry> GetAllWebICals(String whereClause, String[] args) {
        ArrayList<DBWebiCalEntry> toReturn = new ArrayList<>();

        // The active device calendars are fetched once, before the query, so each row's assigned
        // calendar id can be matched against this list without a lookup per row.
        DeviceCalendarInteraction andrdoidCalendarInteraction = new DeviceCalendarInteraction();
        List<CalendarObject> availableCalendars = andrdoidCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars, true);

        Cursor cur = null;

        try {
            // The query is distinct, but every row has its own _id, so no rows are merged.
            cur = database
                    .query(
                            true,
                            DatabaseTableName,
                            new String[]{
                                    ColumnRowId,
                                    ColumnUser,
                                    ColumnPassword,
                                    ColumnUri,
                                    ColumnType,
                                    ColumnActive,
                                    ColumnPrimary,
                                    ColumnClientCertificateAlias,
                                    ColumnWebiCalName,
                                    ColumnCalDAVProviderType,
                                    ColumnWebiCalAssignedCalendar,
                                    ColumnUseTwoWaySync,
                                    ColumnWebDavProviderType,
                                    DBAdapterWebiCals.ColumnUserIsAllowedToEdit,
                                    DBAdapterWebiCals.ColumnImportAttendeeHandling,
                                    DBAdapterWebiCals.ColumnExportAttendeeHandling,
                                    DBAdapterWebiCals.ColumnAlarmHandling,
                                    DBAdapterWebiCals.ColumnVisibilityHandling,
                                    DBAdapterWebiCals.ColumnCancelledChildHandling,

                                    DBAdapterWebiCals.ColumnSyncArchive,
                                    DBAdapterWebiCals.ColumnWebiCalAssignedCalendarAccountType,
                                    DBAdapterWebiCals.ColumnWebicalTimeRangeSyncInterval,
                                    DBAdapterWebiCals.ColumnLastSyncTime,
                                    DBAdapterWebiCals.ColumnIsEncrypted,
                                    DBAdapterWebiCals.ColumnLastSyncSucessfull,
                                    DBAdapterWebiCals.ColumnUseOptimizedOneWaySyncServerToClient,
                                    DBAdapterWebiCals.ColumnCustomAutoSyncInterval,
                                    DBAdapterWebiCals.ColumnCalDAVCalendarCTAG,
                                    DBAdapterWebiCals.ColumnUsePrefix,
                                    DBAdapterWebiCals.ColumnOptimizedOneWaySyncClientToServer,
                                    DBAdapterWebiCals.ColumnAmountOfFailedSyncsSinceLastSucess,
                                    DBAdapterWebiCals.ColumnCertificateFingerprint,
                                    DBAdapterWebiCals.ColumCustomWorkWeek,
                                    DBAdapterWebiCals.ColumnCustomWorkWeekDayFrom,
                                    DBAdapterWebiCals.ColumnCustomWorkWeekDayTo},
                            whereClause,
                            args,
                            null,
                            null,
                            null,
                            null);


            // Column indexes are looked up once here and reused for every row in the loop.
            int _idColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnRowId);
            int _userColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnUser);
            int _PasswordColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnPassword);
            int _ClientCertificateAlias = cur.getColumnIndex(DBAdapterWebiCals.ColumnClientCertificateAlias);
            int _UriColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnUri);
            int _TypeColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnType);
            int _ActiveColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnActive);
            int _PrimaryColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnPrimary);
            int _CalDAVProviderType = cur.getColumnIndex(DBAdapterWebiCals.ColumnCalDAVProviderType);
            int _AssignedCalendar = cur.getColumnIndex(DBAdapterWebiCals.ColumnWebiCalAssignedCalendar);
            int _UseTwoWayColumn = cur.getColumnIndex(DBAdapterWebiCals.ColumnUseTwoWaySync);
            int _WebDavProviderType = cur.getColumnIndex(DBAdapterWebiCals.ColumnWebDavProviderType);
            int _UserIsAllowedToEdit = cur.getColumnIndex(DBAdapterWebiCals.ColumnUserIsAllowedToEdit);
            int _ImportAttendeeHandling = cur.getColumnIndex(DBAdapterWebiCals.ColumnImportAttendeeHandling);
            int _ExportAttendeeHandling = cur.getColumnIndex(DBAdapterWebiCals.ColumnExportAttendeeHandling);
            int _WebiCalName = cur.getColumnIndex(DBAdapterWebiCals.ColumnWebiCalName);
            int _AlarmHandling = cur.getColumnIndex(DBAdapterWebiCals.ColumnAlarmHandling);
            int _VisibilityHandling = cur.getColumnIndex(DBAdapterWebiCals.ColumnVisibilityHandling);
            int _CancelledChildHandling = cur.getColumnIndex(DBAdapterWebiCals.ColumnCancelledChildHandling);
            int _SyncArchive = cur.getColumnIndex(DBAdapterWebiCals.ColumnSyncArchive);
            int _AssigendCalendarAccountType = cur.getColumnIndex(DBAdapterWebiCals.ColumnWebiCalAssignedCalendarAccountType);
            int _WebiCalTimeRangeSyncInterval = cur.getColumnIndex(DBAdapterWebiCals.ColumnWebicalTimeRangeSyncInterval);
            int _WebiCalLastSyncTime = cur.getColumnIndex(DBAdapterWebiCals.ColumnLastSyncTime);
            int _WebiCalLastSyncSucessfull = cur.getColumnIndex(DBAdapterWebiCals.ColumnLastSyncSucessfull);
            int _IsEncrypted = cur.getColumnIndex(DBAdapterWebiCals.ColumnIsEncrypted);
            int _OptimizedOneWaySync = cur.getColumnIndex(DBAdapterWebiCals.ColumnUseOptimizedOneWaySyncServerToClient);
            int _CustomAutoSyncInterval = cur.getColumnIndex(DBAdapterWebiCals.ColumnCustomAutoSyncInterval);
            int _CalDAVCTAG = cur.getColumnIndex(DBAdapterWebiCals.ColumnCalDAVCalendarCTAG);
            int _UsePrefixFromWebiCalName = cur.getColumnIndex(DBAdapterWebiCals.ColumnUsePrefix);
            int _OptimizedOneWaySyncClientToServer = cur.getColumnIndex(DBAdapterWebiCals.ColumnOptimizedOneWaySyncClientToServer);
            int _FailedSyncCountSinceLastSuccess = cur.getColumnIndex(DBAdapterWebiCals.ColumnAmountOfFailedSyncsSinceLastSucess);
            int _FingerPrintCertificate = cur.getColumnIndex(DBAdapterWebiCals.ColumnCertificateFingerprint);
            int _CustomWorkWeek = cur.getColumnIndex(DBAdapterWebiCals.ColumCustomWorkWeek);
            int _CustomWorkWeekFrom = cur.getColumnIndex(DBAdapterWebiCals.ColumnCustomWorkWeekDayFrom);
            int _CustomWorkWeekTo = cur.getColumnIndex(DBAdapterWebiCals.ColumnCustomWorkWeekDayTo);


            // Each row is decoded on its own. A row whose calendar cannot be found is still
            // returned, with a null assigned calendar.
            while (cur.moveToNext()) {


                String username = cur.getString(_userColumn);

                // Rows written by GetContentValues always have IsEncrypted set to 1, so their
                // password goes through xorMessage with PasswordKey. Rows with 0 are used as
                // stored.
                String password;
                // Check if we are dealing with a crypted password
                if (cur.getInt(_IsEncrypted) == ColumnIsEncryptedTrue)
                    password = SymmetricalEncryption.xorMessage(cur.getString(_PasswordColumn), PasswordKey);
                else
                    password = cur.getString(_PasswordColumn);

                String Uri = cur.getString(_UriColumn);
                String clientCertAlias = cur.getString(_ClientCertificateAlias);
                String CalCTAG = cur.getString(_CalDAVCTAG);
                String ServerCertificateFingerPrint = cur.getString(_FingerPrintCertificate);

                int ID = cur.getInt(_idColumn);
                int UseWebiCalPrefix = cur.getInt(_UsePrefixFromWebiCalName);

                // Read as an int and widened to long only for the comparisons against the type
                // codes below.
                long SourceType = cur.getInt(_TypeColumn);
                int UserIsAllowedToEdit = cur.getInt(_UserIsAllowedToEdit);
                int ImportAttendeeHandling = cur.getInt(_ImportAttendeeHandling);
                long FailedSyncCount = cur.getLong(_FailedSyncCountSinceLastSuccess);
                int ExportAttendeeHandling = cur.getInt(_ExportAttendeeHandling);
                int AlarmHandling = cur.getInt(_AlarmHandling);
                int VisibilityHandling = cur.getInt(_VisibilityHandling);
                int CancelledChildHandling = cur.getInt(_CancelledChildHandling);
                int UseTwoWayInt = cur.getInt(_UseTwoWayColumn);
                int ArchiveInt = cur.getInt(_SyncArchive);
                int OptimizedOneWaySyncInt = cur.getInt(_OptimizedOneWaySync);
                int OptimizedOneWaySyncToServerInt = cur.getInt(_OptimizedOneWaySyncClientToServer);

                int CustomWorkWeek = cur.getInt(_CustomWorkWeek);
                int CustomWorkWeekFrom = cur.getInt(_CustomWorkWeekFrom);
                int CustomWorkWeekTo = cur.getInt(_CustomWorkWeekTo);
                long CustomAutoSyncInterval = cur.getLong(_CustomAutoSyncInterval);
                // Example: a stored -1 keeps UseGlobalSetting, while a stored 3600000 is handed to
                // EAutoSyncInterval.fromMilliseconds(3600000).
                EAutoSyncInterval configuredSyncInterval = EAutoSyncInterval.UseGlobalSetting;
                if (CustomAutoSyncInterval != ColumnCustomAutoSyncIntervalGlobalInterval)
                    configuredSyncInterval = EAutoSyncInterval.fromMilliseconds(CustomAutoSyncInterval);

                String TimeRangeSyncIntervalString = cur.getString(_WebiCalTimeRangeSyncInterval);

                long LastSyncTime = cur.getLong(_WebiCalLastSyncTime);
                int LastSyncSucessfullInt = cur.getInt(_WebiCalLastSyncSucessfull);

                // -1 gives a null last sync date. Any other value, including 0, is treated as
                // epoch milliseconds, so 0 gives a Date at the epoch.
                Date LastSyncDate = null;
                if (LastSyncTime != ColumnLastSyncTimeDefault)
                    LastSyncDate = new Date(LastSyncTime);

                // Values other than 0 and 1, such as the schema default -1, leave the result
                // Undefined.
                LastSyncSucessfull LastSyncSucessFull = LastSyncSucessfull.Undefined;
                if (LastSyncSucessfullInt == ColumnLastSyncSucessfullFalse)
                    LastSyncSucessFull = LastSyncSucessfull.No;
                else if (LastSyncSucessfullInt == ColumnLastSyncSucessfullTrue)
                    LastSyncSucessFull = LastSyncSucessfull.Yes;

                int active = cur.getInt(_ActiveColumn);
                int primary = cur.getInt(_PrimaryColumn);
                int CalDAVProviderType = cur.getInt(_CalDAVProviderType);
                int AssignedCalendar = cur.getInt(_AssignedCalendar);
                String AssignedCalendarAccountType = cur.getString(_AssigendCalendarAccountType);
                String WebiCalName = cur.getString(_WebiCalName);

                int WebDavProviderType = cur.getInt(_WebDavProviderType);

                // Mirrors the encoding in GetContentValues. An unrecognised code, for example 9,
                // leaves the HTTP starting value.
                ESyncMode connectionType = ESyncMode.HTTP;
                if (SourceType == ColumntTypeHttp)
                    connectionType = ESyncMode.HTTP;
                else if (SourceType == ColumntTypeFTP)
                    connectionType = ESyncMode.FTP;
                else if (SourceType == ColumntTypeCaldav)
                    connectionType = ESyncMode.CalDAV;
                else if (SourceType == ColumntTypeLocalFile)
                    connectionType = ESyncMode.File;
                else if (SourceType == ColumntTypeCloud)
                    connectionType = ESyncMode.Cloud;
                else if (SourceType == ColumntTypeTransfair)
                    connectionType = ESyncMode.Transfair;

                // A value other than 0 or 1 reads as Active, because Active is also the starting
                // value.
                EComplexConfigActive isactive = EComplexConfigActive.Active;
                if (active == ColumnActiveEnabled)
                    isactive = EComplexConfigActive.Active;
                else if (active == ColumnActiveDisabled)
                    isactive = EComplexConfigActive.NotActive;

                // Only 1 marks the primary WebiCal; 0 and any other value read as not primary.
                WebCalendarPrimary isprimary = WebCalendarPrimary.IsNotPrimary;
                if (primary == ColumnPrimaryEnabled)
                    isprimary = WebCalendarPrimary.IsPrimary;
                else if (primary == ColumnPrimaryDisabled)
                    isprimary = WebCalendarPrimary.IsNotPrimary;

                // Provider codes are decoded by each enum's own lookup method. The stored numbers
                // must therefore match what getDatabaseRepresentation and getDatabaseID write in
                // GetContentValues.
                CalDAVProviderAppInternal caldavprovider = CalDAVProviderAppInternal.fromDatabaseString(CalDAVProviderType);
                CalendarObject assignedCalendar = null;


                // A row with -1 gets no calendar. Otherwise the first active calendar matches if
                // its Android DB id equals the stored id and, when an account type is stored, its
                // owner account type matches that too.
                if (AssignedCalendar == ColumnWebiCalAssignedCalendarNonDefined) {
                    MyLogger.Warn("For the webical the calendar entry was undefined in the database");
                } else {
                    // If the calendar list is null or empty, nothing can match. The entry keeps a
                    // null calendar and only a warning is logged.
                    if (ListHelper.HasValues(availableCalendars)) {
                        for (CalendarObject calendar : availableCalendars) {
                            // A null or empty stored account type matches any owner type, so such
                            // rows resolve by id alone. A stored type is compared through
                            // StringUtilsNew.EqualsIgnoreNull. The loop stops at the first match.
                            if (calendar.getAndroidDBId() == AssignedCalendar
                                    &&  (StringUtilsNew.IsNullOrEmpty(AssignedCalendarAccountType)
                                        ||
                                        StringUtilsNew.EqualsIgnoreNull(calendar.getOwnerAppAccountType(),AssignedCalendarAccountType)
                                        )) {
                                assignedCalendar = calendar;
                                break;
                            }
                        }
                        // On a miss, every available calendar is logged so the expected id and
                        // account type can be compared with what the device offers.
                        if (assignedCalendar == null)
                        {
                            MyLogger.Warn("Calendar has not been found for WebiCal " + Uri + ", calendar DB ID looked for:" + AssignedCalendar + " looked for calendar owner type:" + AssignedCalendarAccountType);
                            LoggerHelper.getInstance().LogCalendars(availableCalendars);
                        }
                        else
                        {
                            //Check if we are working on a calendar that is also used by multiple WebiCals.
                            if(this.useMultipleWebiCalsThisCalendar(assignedCalendar))
                            {
                                // The count behind this check filters on the calendar id only, not
                                // the account type. The outer cursor stays open while this second
                                // query runs for the matched row.
                                MyLogger.Info("WebiCal calendar " + Uri + "" + AssignedCalendar + " is used by multiple WebiCals and hash comparison was forced.");
                                assignedCalendar.forceHashComparisonMode();
                            }
                        }
                    } else
                        MyLogger.Warn("The list of availabel calendar was empty or null!");
                }
                // The WebDAV provider id is decoded the same way; GetContentValues writes it with
                // getDatabaseID.
                EWebDavProvider provider = EWebDavProvider.fromDatabaseIDStatic(WebDavProviderType);

                // The flags are checked in a fixed order: two-way, optimized server-to-client,
                // client-to-server, archive, and otherwise plain server-to-client.
                // GetContentValues sets at most one flag, so the order only matters for rows with
                // several flags set. For example, two-way 1 and archive 1 read as TwoWay.
                ESyncDirection syncDir = ESyncDirection.OneWayServerToClient;
                if (UseTwoWayInt == ColumnWebiCalUseTwoWaySyncTrue)
                    syncDir = ESyncDirection.TwoWay;
                else if (OptimizedOneWaySyncInt == ColumnUseOptimizedOneWaySyncTrue)
                    syncDir = ESyncDirection.OneWayServerToClientOptimized;
                else if (OptimizedOneWaySyncToServerInt == ColumnOptimizedOneWaySyncClientToServerTrue)
                    syncDir = ESyncDirection.OneWayClientToServer;
                else if (ArchiveInt == ColumnSyncArchiveTrue)
                    syncDir = ESyncDirection.Archive;
                else
                    syncDir = ESyncDirection.OneWayServerToClient;


                // The constructor takes the connection settings. The remaining values read above
                // are applied through the setters below, so a new column must be passed to a
                // setter as well as read. The time range string is parsed by the counterpart of
                // getDatabaseAndWebiCalString, which is used when writing.
                WebiCal newCal = new WebiCal(
                        Uri,
                        username,
                        password,
                        clientCertAlias,
                        connectionType,
                        isactive,
                        isprimary,
                        WebiCalName,
                        caldavprovider,
                        assignedCalendar,
                        provider,
                        WebiCalCalDAVTimespan.parseFromDatabaseAndWebiCalString(TimeRangeSyncIntervalString));

                // Each part of the work week is decoded by calling fromDatabaseID on that enum's
                // default value. The same defaults are used for the schema's column defaults.
                newCal.setWorkWeekConfig(new ConfigWorkWeek(ECustomWorkWeek.getDefault().fromDatabaseID(CustomWorkWeek), ESyncTimerangeFrom.getDefault().fromDatabaseID(CustomWorkWeekFrom), ESyncTimerangeTo.getDefault().fromDatabaseID(CustomWorkWeekTo)));

                newCal.setAlarmHandling(ImportAlarmsAppInternal.fromDatabaseIDStatic(AlarmHandling));
                newCal.setRecurringInstanceDeletionHandling(RecurringInstanceDeletionAppInternal.fromDatabaseIDStatic(CancelledChildHandling));
                newCal.setVisibilityHandling(AppointmentVisibilityAppInternal.fromDatabaseIDStatic(VisibilityHandling));
                newCal.setImportAttendeeHandling(ImportAttendeesAppInternal.fromDatabaseIDStatic(ImportAttendeeHandling));
                newCal.setExportAttendeeHandling(ExportAttendeesAppInternal.fromDatabaseIDStatic(ExportAttendeeHandling));
                newCal.setSyncDirection(syncDir);
                newCal.setLastSyncDateTime(LastSyncDate);
                newCal.setLastSyncSucessFull(LastSyncSucessFull);
                newCal.setCanBeEditedByTheUser(UserIsAllowedToEdit == ColumnUserIsAllowedToEditTrue);
                newCal.setCustomSyncIntervall(configuredSyncInterval);
                newCal.setLastKnownCalDAVCTAG(CalCTAG);
                // Only 1 turns the prefix on; 0 or any other value turns it off.
                newCal.setGeneratePrefixFromWebiCalName((UseWebiCalPrefix == ColumnUsePrefixTrue) ? true : false);
                newCal.setFailedSyncCountSinceLastSuccess(FailedSyncCount);
                newCal.setServerCertificateFingerprint(ServerCertificateFingerPrint);

                // The row id travels with the WebiCal, so UpdateWebIcal can later address the same
                // row.
                DBWebiCalEntry calToAdd = new DBWebiCalEntry(ID, newCal);

                toReturn.add(calToAdd);

            }

        } catch (Exception exp) {
            // A failure ends the loop early, and the entries already added are still returned.
            MyLogger.Log(exp, "Problem occured accessing the webicals database!");
        } finally {
            // Runs on success and on failure, so the cursor is released either way.
            if (cur != null && !cur.isClosed())
                cur.close();
        }

        return toReturn;
    }


    /**
     * Encodes a WebiCal's stored settings. Both InsertWebIcal and UpdateWebIcal use it, so an
     * update rewrites each column put here and keeps the old value only for columns that a branch
     * below leaves out.
     */
    private ContentValues GetContentValues(WebiCal newCalendar) {
        ContentValues initialValues = new ContentValues();
        // Username and password are stored as NULL when absent, rather than being written as empty
        // text.
        if (newCalendar.get_hasUser())
            initialValues.put(DBAdapterWebiCals.ColumnUser, newCalendar.getUsername());
        else
            initialValues.putNull(DBAdapterWebiCals.ColumnUser);
        // Passwords are always stored XOR-encoded with PasswordKey, which is why IsEncrypted is
        // set to 1 right after.
        if (newCalendar.hasPassword()) {
            initialValues.put(DBAdapterWebiCals.ColumnPassword, SymmetricalEncryption.xorMessage(newCalendar.getPassword(), PasswordKey));

        } else
            initialValues.putNull(DBAdapterWebiCals.ColumnPassword);

        // Set to 1 even when the password is NULL, so every row written here is read back through
        // the decoding branch in GetAllWebICals.
        initialValues.put(DBAdapterWebiCals.ColumnIsEncrypted, ColumnIsEncryptedTrue);

        initialValues.put(DBAdapterWebiCals.ColumnUri, newCalendar.getURL());

        // Example: ESyncMode.FTP is stored as 2 and read back as FTP. HTTP and any mode not listed
        // here are stored as 0.
        if (newCalendar.getConnectionType() == ESyncMode.CalDAV)
            initialValues.put(DBAdapterWebiCals.ColumnType, ColumntTypeCaldav);
        else if (newCalendar.getConnectionType() == ESyncMode.FTP)
            initialValues.put(DBAdapterWebiCals.ColumnType, ColumntTypeFTP);
        else if (newCalendar.getConnectionType() == ESyncMode.File)
            initialValues.put(DBAdapterWebiCals.ColumnType, ColumntTypeLocalFile);
        else if (newCalendar.getConnectionType() == ESyncMode.Cloud)
            initialValues.put(DBAdapterWebiCals.ColumnType, ColumntTypeCloud);
        else if (newCalendar.getConnectionType() == ESyncMode.Transfair)
            initialValues.put(DBAdapterWebiCals.ColumnType, ColumntTypeTransfair);
        else
            initialValues.put(DBAdapterWebiCals.ColumnType, ColumntTypeHttp);

        // If the active state is neither value, the column is left out. An insert then gets the
        // schema default 1, and an update keeps the old value.
        if (newCalendar.get_active() == EComplexConfigActive.Active)
            initialValues.put(DBAdapterWebiCals.ColumnActive, ColumnActiveEnabled);
        else if (newCalendar.get_active() == EComplexConfigActive.NotActive)
            initialValues.put(DBAdapterWebiCals.ColumnActive, ColumnActiveDisabled);

        // Same pattern as above: an unmatched primary state is left out, so an insert gets the
        // schema default 0.
        if (newCalendar.get_primary() == WebCalendarPrimary.IsPrimary)
            initialValues.put(DBAdapterWebiCals.ColumnPrimary, ColumnPrimaryEnabled);
        else if (newCalendar.get_primary() == WebCalendarPrimary.IsNotPrimary)
            initialValues.put(DBAdapterWebiCals.ColumnPrimary, ColumnPrimaryDisabled);

        // get_caldavProvider must not return null, because its representation is read without a
        // check.
        initialValues.put(DBAdapterWebiCals.ColumnCalDAVProviderType, newCalendar.get_caldavProvider().getDatabaseRepresentation());

        // Without an assigned calendar, the id is stored as -1 and the account type as NULL. With
        // one, the account type is written only when it is non-empty, and an empty stored type
        // makes reading match by id alone.
        if (newCalendar.get_hasAssignedCalendar()) {
            initialValues.put(DBAdapterWebiCals.ColumnWebiCalAssignedCalendar, newCalendar.get_assignedCalendar().getAndroidDBId());

            if (!StringUtilsNew.IsNullOrEmpty(newCalendar.get_assignedCalendar().getOwnerAppAccountType()))
                initialValues.put(DBAdapterWebiCals.ColumnWebiCalAssignedCalendarAccountType, newCalendar.get_assignedCalendar().getOwnerAppAccountType());
        } else {
            initialValues.put(DBAdapterWebiCals.ColumnWebiCalAssignedCalendar, ColumnWebiCalAssignedCalendarNonDefined);
            initialValues.putNull(DBAdapterWebiCals.ColumnWebiCalAssignedCalendarAccountType);
        }

        // A null WebDAV provider leaves the column out, so an insert gets the GenericWebDAV
        // default from the schema.
        if (newCalendar.getWebDavProvider() != null)
            initialValues.put(DBAdapterWebiCals.ColumnWebDavProviderType, newCalendar.getWebDavProvider().getDatabaseID());

        initialValues.put(DBAdapterWebiCals.ColumnWebiCalName, newCalendar.getConfigName());

        // A null time range is stored as the NoLimit string, so rows written here never have an
        // empty range column.
        if (newCalendar.getWebiCalTimeRangeMonth() != null)
            initialValues.put(DBAdapterWebiCals.ColumnWebicalTimeRangeSyncInterval, newCalendar.getWebiCalTimeRangeMonth().getDatabaseAndWebiCalString());
        else
            initialValues.put(DBAdapterWebiCals.ColumnWebicalTimeRangeSyncInterval, WebiCalCalDAVTimespan.NoLimit.getDatabaseAndWebiCalString());

        // A null last sync time is stored as -1, the value that GetAllWebICals maps back to null.
        if (newCalendar.getLastSyncDateTime() != null)
            initialValues.put(DBAdapterWebiCals.ColumnLastSyncTime, newCalendar.getLastSyncDateTime().getTime());
        else
            initialValues.put(DBAdapterWebiCals.ColumnLastSyncTime, ColumnLastSyncTimeDefault);

        // getLastSyncSucessFull must not return null, because a switch on a null enum throws
        // NullPointerException.
        switch (newCalendar.getLastSyncSucessFull()) {
            case No:
                initialValues.put(DBAdapterWebiCals.ColumnLastSyncSucessfull, ColumnLastSyncSucessfullFalse);
                break;
            case Yes:
                initialValues.put(DBAdapterWebiCals.ColumnLastSyncSucessfull, ColumnLastSyncSucessfullTrue);
                break;
            case Undefined:
                initialValues.put(DBAdapterWebiCals.ColumnLastSyncSucessfull, ColumnLastSyncSucessfullUndefiend);
                break;
        }

        // Each of the four direction flags is written as 1 only for its own direction and as 0
        // otherwise, so at most one is set. OneWayServerToClient leaves all four at 0, which
        // GetAllWebICals reads back as OneWayServerToClient.
        if (newCalendar.getSyncDirection() == ESyncDirection.OneWayServerToClientOptimized)
            initialValues.put(DBAdapterWebiCals.ColumnUseOptimizedOneWaySyncServerToClient, ColumnUseOptimizedOneWaySyncTrue);
        else
            initialValues.put(DBAdapterWebiCals.ColumnUseOptimizedOneWaySyncServerToClient, ColumnUseOptimizedOneWaySyncFalse);

        if (newCalendar.getSyncDirection() == ESyncDirection.OneWayClientToServer)
            initialValues.put(DBAdapterWebiCals.ColumnOptimizedOneWaySyncClientToServer, ColumnOptimizedOneWaySyncClientToServerTrue);
        else
            initialValues.put(DBAdapterWebiCals.ColumnOptimizedOneWaySyncClientToServer, ColumnOptimizedOneWaySyncClientToServerFalse);


        if (newCalendar.getSyncDirection() == ESyncDirection.TwoWay)
            initialValues.put(DBAdapterWebiCals.ColumnUseTwoWaySync, ColumnWebiCalUseTwoWaySyncTrue);
        else
            initialValues.put(DBAdapterWebiCals.ColumnUseTwoWaySync, ColumnWebiCalUseTwoWaySyncFalse);

        if (newCalendar.getSyncDirection() == ESyncDirection.Archive)
            initialValues.put(DBAdapterWebiCals.ColumnSyncArchive, ColumnSyncArchiveTrue);
        else
            initialValues.put(DBAdapterWebiCals.ColumnSyncArchive, ColumnSyncArchiveFalse);


        // Null and UseGlobalSetting both store -1. Any other interval stores its getMillisec
        // value; for example, 900000 is stored as 900000.
        if (newCalendar.getCustomSyncIntervall() == null || newCalendar.getCustomSyncIntervall() == EAutoSyncInterval.UseGlobalSetting)
            initialValues.put(DBAdapterWebiCals.ColumnCustomAutoSyncInterval, ColumnCustomAutoSyncIntervalGlobalInterval);
        else {
            long millseconds = newCalendar.getCustomSyncIntervall().getMillisec();
            initialValues.put(DBAdapterWebiCals.ColumnCustomAutoSyncInterval, millseconds);
        }

        // The CTAG, the client certificate alias and, further down, the server fingerprint are
        // stored as NULL when absent, and GetAllWebICals passes those values on to the WebiCal as
        // read.
        if (newCalendar.getLastKnownCalDAVCTAG() != null)
            initialValues.put(DBAdapterWebiCals.ColumnCalDAVCalendarCTAG, newCalendar.getLastKnownCalDAVCTAG());
        else
            initialValues.putNull(DBAdapterWebiCals.ColumnCalDAVCalendarCTAG);

        if (newCalendar.getClientCeritifcateAlias() != null)
            initialValues.put(DBAdapterWebiCals.ColumnClientCertificateAlias, newCalendar.getClientCeritifcateAlias());
        else
            initialValues.putNull(DBAdapterWebiCals.ColumnClientCertificateAlias);


        initialValues.put(DBAdapterWebiCals.ColumnUserIsAllowedToEdit, (newCalendar.isCanBeEditedByTheUser() ? ColumnUserIsAllowedToEditTrue : ColumnUserIsAllowedToEditFalse));

        initialValues.put(DBAdapterWebiCals.ColumnUsePrefix, newCalendar.generatePrefixFromWebiCalName());

        // The failed sync count is stored as given; reading takes it back as a long.
        initialValues.put(DBAdapterWebiCals.ColumnAmountOfFailedSyncsSinceLastSucess, newCalendar.getFailedSyncCountSinceLastSuccess());

        // The handling getters and getWorkWeekConfig must all return non-null values, because
        // their database ids are read without checks.
        initialValues.put(DBAdapterWebiCals.ColumnImportAttendeeHandling, newCalendar.getImportAttendeeHandling().getDatabaseID());

        initialValues.put(DBAdapterWebiCals.ColumnExportAttendeeHandling, newCalendar.getExportAttendeeHandling().getDatabaseID());

        initialValues.put(DBAdapterWebiCals.ColumnAlarmHandling, newCalendar.getAlarmHandling().getDatabaseID());
        initialValues.put(DBAdapterWebiCals.ColumnVisibilityHandling, newCalendar.getVisibilityHandling().getDatabaseID());
        initialValues.put(DBAdapterWebiCals.ColumCustomWorkWeek, newCalendar.getWorkWeekConfig().getWorkWeek().getDatabaseID());
        initialValues.put(DBAdapterWebiCals.ColumnCustomWorkWeekDayFrom, newCalendar.getWorkWeekConfig().getFrom().getDatabaseID());
        initialValues.put(DBAdapterWebiCals.ColumnCustomWorkWeekDayTo, newCalendar.getWorkWeekConfig().getTo().getDatabaseID());
        initialValues.put(DBAdapterWebiCals.ColumnCancelledChildHandling, newCalendar.getRecurringInstanceDeletionHandling().getDatabaseID());

        if (newCalendar.getServerCertificateFingerprint() != null)
            initialValues.put(DBAdapterWebiCals.ColumnCertificateFingerprint, newCalendar.getServerCertificateFingerprint());
        else
            initialValues.putNull(DBAdapterWebiCals.ColumnCertificateFingerprint);

        return initialValues;
    }

    /**
     * Matches on the assigned calendar id only, passed as a bound string argument. An empty list
     * means no WebiCal row uses that calendar id.
     */
    public List<DBWebiCalEntry> GetDatabaseWebiCalForCalendarDBId(long CalendarDBID) {
        String whereClause = DBAdapterWebiCals.ColumnWebiCalAssignedCalendar + "=?";
        String[] args = new String[]{new Long(CalendarDBID).toString()};

        return GetAllWebICals(whereClause, args);
    }

    /**
     * _id is the primary key, so at most one row matches. The method returns null when none
     * matches or when the read failed.
     */
    public DBWebiCalEntry GetDatabaseWebIcalForId(long ID) {
        String whereClause = ColumnRowId + "=?";
        String[] args = new String[]{new Long(ID).toString()};

        ArrayList<DBWebiCalEntry> matches = GetAllWebICals(whereClause, args);
        if (matches.size() > 0)
            return matches.get(0);
        else
            return null;

    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails. open() must
     * have been called first, because database is used without a null check.
     */
    public long InsertWebIcal(WebiCal newCalendar) {


        return database.insert(DatabaseTableName, null, GetContentValues(newCalendar));
    }

    /**
     * Opens the shared connection only if it is not already open; later calls on any instance
     * reuse it. Returns this, so the call can be chained after the constructor.
     */
    public DBAdapterWebiCals open() {
        if (database == null)
            database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Undefined ids are ignored. Otherwise the row with that _id is deleted, with the id written
     * directly into the where clause.
     */
    public void RemoveWebIcal(DatabaseId dataBaseId) {
        if (!DatabaseId.isDefined(dataBaseId))
            return;

        database.delete(DatabaseTableName, ColumnRowId + "=" + dataBaseId.GetId(), null);
    }

    /**
     * Rewrites the row with the entry's database id using the values from GetContentValues. If no
     * row has that id, nothing is changed and no row is created.
     */
    public void UpdateWebIcal(DBWebiCalEntry newWebiCalEntryData) {
        database.update(DatabaseTableName, GetContentValues(newWebiCalEntryData.getWebiCal()),
                ColumnRowId + "=" + newWebiCalEntryData.getDatabaseId(), null);
    }

    /***
     * Checks if the given calendar is assigned to more than one WebiCal.
     */
    public boolean useMultipleWebiCalsThisCalendar(CalendarIdentifier calendarId)
    {
        // Returns false for a null calendar, for zero or one matching row, and when the query
        // throws.
        boolean out = false;

        if(calendarId == null)
            return out;

        String whereClause = DBAdapterWebiCals.ColumnWebiCalAssignedCalendar + "=?";
        // Only the Android DB id is compared; the account type column is not part of the filter.
        String[] args = new String[]{new Long(calendarId.getAndroidDBId()).toString()};

        Cursor cur = null;

        try {
            cur = database
                    .query(
                            true,
                            DatabaseTableName,
                            new String[]{
                                    ColumnRowId
                            },
                            whereClause,
                            args,
                            null,
                            null,
                            null,
                            null);

            // Example: two rows with AssigendCalendar 7 give a count of 2, so the result is true,
            // while one row gives false. On an empty result moveToFirst fails, which also gives
            // false.
            if (cur != null && cur.moveToFirst() && cur.getCount() > 1)
                out = true;
        }catch(Exception ex)
        {
            // The exception is only logged, and the method goes on to return false.
            MyLogger.Log(ex,"Problem occured when cheching if a calendar is used by multiple webicals!");
        }
        finally {
            // Closes the cursor whether or not the query succeeded.
            if(cur != null)
                cur.close();
        }
        return out;
    }
}
