/*
 * Supplies the working-hours settings from AppState to the base work-week check and reports its
 * messages through ServiceAutoSync's static notification method. It uses the application context
 * stored in AppState, which the boot receiver or updateAppState sets.
 */
package com.misario.autosync;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.valvolia.autosync.BaseWorkWeekHelper;
import com.valvolia.autosync.IAutoSyncConfigSource;

public class WorkWeekHelper extends BaseWorkWeekHelper<DBWebiCalEntry> {

    /**
     * Shared instance; the class keeps no state of its own, and every value is read from settings
     * on each call.
     */
    public static final WorkWeekHelper CHECK = new WorkWeekHelper();

    @Override
    protected boolean globalSyncAlsoDuringWeekends(){
        // Returns the settings value named for weekends, which the base treats as permission to
        // sync on weekends too.
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursWeekEnd();
    }

    @Override
    protected int globalSyncEndHour(){
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursEnd();
    }

    @Override
    protected boolean globalSyncOnlyDuringWorkingHours(){
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursWeekday();
    }

    @Override
    protected int globalSyncStartingHour(){
        return AppState.getInstance().getSettings().AutoSyncOnlyDuringWorkingHoursStart();
    }

    @Override
    protected void publishAutoSyncNotification(int messageid, IAutoSyncConfigSource config){
        // A null config still yields a message, but the name passed into the format stays empty.
        String name = "";
        if(config != null)
            name = config.getConfigName();
        ServiceAutoSync.publishAutoSyncNotification(AppState.getInstance().getApplicationContext(), DisplayHelper.HELPER.GetStringForId(messageid, name));
    }
}
