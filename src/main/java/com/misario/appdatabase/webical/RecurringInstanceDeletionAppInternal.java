/*
 * Holds the per-calendar choice for handling deleted instances of recurring events. The choices
 * are stored as integers 0 to 2 and shown with display and detail string resources.
 * shouldApplyCancelledChildWorkaround combines an entry's choice with the app-wide setting read
 * from AppState to decide whether the cancelled-child workaround applies. Database reads go
 * through DatabaseEnumHelper, starting from the default constant UseGlobalSetting.
 */
package com.misario.appdatabase.webical;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.valvolia.database.DatabaseEnumHelper;
import com.valvolia.database.IDatabaseEnum;
import com.ixroria.DoNotObfuscate;

public enum RecurringInstanceDeletionAppInternal implements DisplayDetailedEnum, IDatabaseEnum<RecurringInstanceDeletionAppInternal, Integer>, DoNotObfuscate {

    UseGlobalSetting(R.string.WebicalRecurringInstanceDeletionUseGlobal, 0),
    SyncAndroidCalendarRepresentation(R.string.WebicalRecurringInstanceDeletionSyncAndroidRepresentation, R.string.WebicalRecurringInstanceDeletionSyncAndroidRepresentation_Details,1),
    ConvertFromCancelledToExdate(R.string.WebicalRecurringInstanceDeletionConvertFromCanccelledToExdate, R.string.WebicalRecurringInstanceDeletionConvertFromCanccelledToExdate_Details,2);

    private final int RidDisplayString;
    private final int dbID;
    private final int RidDisplayDetailsString;

    RecurringInstanceDeletionAppInternal(int displayStringRID, int dbID) {
        // Used by UseGlobalSetting, which gets the EmptyString resource as its details text.
        this(displayStringRID, R.string.EmptyString, dbID);
    }

    RecurringInstanceDeletionAppInternal(int displayStringRID, int detailsStringRID, int dbID) {
        this.RidDisplayString = displayStringRID;
        this.dbID = dbID;
        this.RidDisplayDetailsString = detailsStringRID;
    }

    public static RecurringInstanceDeletionAppInternal getDefault(){
        return RecurringInstanceDeletionAppInternal.UseGlobalSetting;
    }

    public static RecurringInstanceDeletionAppInternal fromDatabaseIDStatic(Integer databaseID) {
        return RecurringInstanceDeletionAppInternal.getDefault().fromDatabaseID(databaseID);
    }

    public static boolean shouldApplyCancelledChildWorkaround(DBWebiCalEntry calEntry){
        // The global setting is the starting result, and it is kept when the entry is null or has
        // no WebiCal.
        boolean retvalue = AppState.getInstance().getSettings().getConvertCancelledChildsToExdateInParentWorkaround();
        if(calEntry != null && calEntry.getHasWebiCal()){
            RecurringInstanceDeletionAppInternal configValue = calEntry.getWebiCal().getRecurringInstanceDeletionHandling();
            // The per-calendar choice overrides the global one. For example, with the global
            // setting off, ConvertFromCancelledToExdate gives true, and
            // SyncAndroidCalendarRepresentation gives false even when the global setting is on.
            switch (configValue){

                case ConvertFromCancelledToExdate:
                    retvalue = true;
                    break;
                case SyncAndroidCalendarRepresentation:
                    retvalue = false;
                    break;
                case UseGlobalSetting:
                    // Reads the global setting again, so UseGlobalSetting gives the same result as
                    // having no WebiCal.
                    retvalue = AppState.getInstance().getSettings().getConvertCancelledChildsToExdateInParentWorkaround();
                    break;
            }
        }
        return retvalue;
    }

    @Override
    public int getDescriptionRID() {
        return 0;
    }

    @Override
    public int getDisplayStringRID() {
        return this.RidDisplayString;
    }

    @Override
    public RecurringInstanceDeletionAppInternal fromDatabaseID(final Integer databaseID) {
        return DatabaseEnumHelper.fromDatabaseID(RecurringInstanceDeletionAppInternal.class, this, databaseID);
    }

    @Override
    public Integer getDatabaseID() {
        return this.dbID;
    }
}
