/*
 * Holds the per-calendar choice for importing alarms: defer to the global setting, import all
 * alarms, or import none. Each value carries a display string resource for spinners and a stored
 * integer of 0, 1 or 2, which DatabaseEnumHelper resolves when rows are loaded.
 */
package com.misario.appdatabase.webical;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum ImportAlarmsAppInternal implements DisplayEnum, IDatabaseEnum<ImportAlarmsAppInternal, Integer>, DoNotObfuscate {

    /**
     * Saved rows hold these integers, so renumbering one would change what existing rows mean.
     */
    UseGlobalSetting(R.string.WebicalSpecificSyncAlarmsUseGlobal, 0),
    ImportAlarms(R.string.WebicalSpecificSyncAlarmsImportAll,1),
    DoNotImportAlarms(R.string.WebicalSpecificSyncAlarmsImportNone,2);

    private final int RidDisplayString;
    private final int dbID;

    /**
     * Gives static access to the lookup by calling fromDatabaseID on UseGlobalSetting.
     */
    public static ImportAlarmsAppInternal fromDatabaseIDStatic(Integer databaseID) {
        return ImportAlarmsAppInternal.UseGlobalSetting.fromDatabaseID(databaseID);
    }

    ImportAlarmsAppInternal(int displayStringRID, int dbID) {
        this.RidDisplayString = displayStringRID;
        this.dbID = dbID;
    }

    @Override
    public int getDisplayStringRID() {
        return this.RidDisplayString;
    }

    @Override
    public ImportAlarmsAppInternal fromDatabaseID(final Integer databaseID) {
        return DatabaseEnumHelper.fromDatabaseID(ImportAlarmsAppInternal.class, this, databaseID);
    }

    @Override
    public Integer getDatabaseID() {
        return this.dbID;
    }
}
