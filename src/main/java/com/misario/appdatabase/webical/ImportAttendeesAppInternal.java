/*
 * Holds the per-calendar choice for importing attendees: use the global setting, import all
 * attendees, or import none. Each constant links a display string resource with a database integer
 * of 0, 1 or 2. fromDatabaseID passes loading to DatabaseEnumHelper, and getDatabaseID supplies
 * the value to store.
 */
package com.misario.appdatabase.webical;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum ImportAttendeesAppInternal implements DisplayEnum, IDatabaseEnum<ImportAttendeesAppInternal, Integer>, DoNotObfuscate {

    /**
     * The integers are persisted, so existing values must not be renumbered or reused.
     */
    UseGlobalSetting(R.string.WebicalSpecificSyncAttendeesUseGlobal, 0),
    ImportAttendees(R.string.WebicalSpecificSyncAttendeesImportAll,1),
    DoNotImportAttendees(R.string.WebicalSpecificSyncAttendeesImportNone,2);

    private final int RidDisplayString;
    private final int dbID;

    /**
     * Static lookup for callers without an instance, run through the UseGlobalSetting constant.
     */
    public static ImportAttendeesAppInternal fromDatabaseIDStatic(Integer databaseID) {
        return ImportAttendeesAppInternal.UseGlobalSetting.fromDatabaseID(databaseID);
    }

    ImportAttendeesAppInternal(int displayStringRID, int dbID) {
        this.RidDisplayString = displayStringRID;
        this.dbID = dbID;
    }

    @Override
    public int getDisplayStringRID() {
        return this.RidDisplayString;
    }

    @Override
    public ImportAttendeesAppInternal fromDatabaseID(final Integer databaseID) {
        return DatabaseEnumHelper.fromDatabaseID(ImportAttendeesAppInternal.class, this, databaseID);
    }

    @Override
    public Integer getDatabaseID() {
        return this.dbID;
    }
}
