/*
 * Holds the per-calendar choice for exporting attendees: follow the global setting, always export,
 * or never export. Each choice is tied to a display string resource and a stored integer of 0, 1
 * or 2. Reads go through DatabaseEnumHelper, and getDatabaseID gives the value to save.
 */
package com.misario.appdatabase.webical;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum ExportAttendeesAppInternal implements DisplayEnum, IDatabaseEnum<ExportAttendeesAppInternal, Integer>, DoNotObfuscate {

    /**
     * The stored IDs 0 to 2 must stay stable, or saved rows would read back as a different choice.
     */
    UseGlobalSetting(R.string.WebicalSpecificSyncAttendeesExportUseGlobal, 0),
    ExportAttendees(R.string.WebicalSpecificSyncAttendeesExportAll,1),
    DoNotExportAttendees(R.string.WebicalSpecificSyncAttendeesExportNone,2);

    private final int RidDisplayString;
    private final int dbID;

    ExportAttendeesAppInternal(int displayStringRID, int dbID) {
        this.RidDisplayString = displayStringRID;
        this.dbID = dbID;
    }

    /**
     * Static lookup for callers without an instance. It calls fromDatabaseID on UseGlobalSetting.
     */
    public static ExportAttendeesAppInternal fromDatabaseIDStatic(Integer databaseID) {
        return ExportAttendeesAppInternal.UseGlobalSetting.fromDatabaseID(databaseID);
    }

    @Override
    public int getDisplayStringRID() {
        return this.RidDisplayString;
    }

    @Override
    public ExportAttendeesAppInternal fromDatabaseID(Integer databaseID) {
        return DatabaseEnumHelper.fromDatabaseID(ExportAttendeesAppInternal.class,this,databaseID);
    }

    @Override
    public Integer getDatabaseID() {
        return this.dbID;
    }
}
