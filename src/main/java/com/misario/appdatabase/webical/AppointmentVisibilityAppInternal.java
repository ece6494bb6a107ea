/*
 * Lists the ways a web calendar entry can handle appointment visibility. Each choice pairs a
 * display string resource for spinners with a fixed integer that is stored in the database. Reads
 * go through fromDatabaseIDStatic or fromDatabaseID, which hand the lookup to DatabaseEnumHelper,
 * and getDatabaseID gives the value to write back.
 */
package com.misario.appdatabase.webical;

import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum AppointmentVisibilityAppInternal implements DisplayEnum, IDatabaseEnum<AppointmentVisibilityAppInternal, Integer>, DoNotObfuscate {

    /**
     * Stored IDs run from 0 to 7 in declaration order. Changing one would make existing saved rows
     * read back as a different choice.
     */
    PrefereAppointmentWithCalendarFallback(R.string.PrefereAppointmentSettingWithCalendarFallback, 0),
    PrefereCalendarIgnoreAppointment(R.string.PrefereCalendarIgnoreAppointment,1),
    ForcePUBLIC(R.string.ForcePUBLIC,2),
    ForcePRIVATE(R.string.ForcePRIVATE,3),
    ForceCONFIDENTIAL(R.string.ForceCONFIDENTIAL,4),
    PreferePUBLIC(R.string.PreferePUBLIC,5),
    PreferePRIVATE(R.string.PreferePRIVATE,6),
    PrefereCONFIDENTIAL(R.string.PrefereCONFIDENTIAL,7);

    private final int RidDisplayString;
    private final int dbID;

    AppointmentVisibilityAppInternal(int displayStringRID, int dbID) {
        this.RidDisplayString = displayStringRID;
        this.dbID = dbID;
    }

    /**
     * PrefereAppointmentWithCalendarFallback is the default, and fromDatabaseIDStatic runs its
     * lookup through it.
     */
    public static AppointmentVisibilityAppInternal getDefault(){
        return PrefereAppointmentWithCalendarFallback;
    }

    /**
     * Static entry point for callers without an instance. It exists because fromDatabaseID is an
     * instance method, so it calls that method on the default constant.
     */
    public static AppointmentVisibilityAppInternal fromDatabaseIDStatic(Integer databaseID) {
        return AppointmentVisibilityAppInternal.getDefault().fromDatabaseID(databaseID);
    }

    @Override
    public int getDisplayStringRID() {
        return this.RidDisplayString;
    }

    @Override
    public AppointmentVisibilityAppInternal fromDatabaseID(Integer databaseID) {
        return DatabaseEnumHelper.fromDatabaseID(AppointmentVisibilityAppInternal.class,this,databaseID);
    }

    @Override
    public Integer getDatabaseID() {
        return this.dbID;
    }
}
