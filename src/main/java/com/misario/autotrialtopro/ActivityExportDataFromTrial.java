/*
 * Configures the trial-side export screen. It names the paid and free package ids, supplies the
 * backup action that writes the data, lists the stored WebiCal configurations for display, and
 * sets the shared calendar-sync activity strategy.
 */
package com.misario.autotrialtopro;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.useraction.BackupRestoreUserAction;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.autotrialtopro.BaseActivityExportDataFromTrial;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.useractions.BaseBackupRestoreUserAction;

import java.util.List;

public class ActivityExportDataFromTrial extends BaseActivityExportDataFromTrial {

    @Override
    public String getPackageNamePro() {
        // The paid package id, the counterpart of getPackageNameFree; the free id matches the one
        // that TrialToProHelper returns as the trial package.
        return "com.misario";
    }

    @Override
    public String getPackageNameFree() {
        return "com.misario.free";
    }

    @Override
    protected BaseBackupRestoreUserAction getBackupUserAction() {
        return new BackupRestoreUserAction();
    }

    @Override
    protected List<DataSourceListItem> getComplexConfigs() {
        // The WebiCal entries are converted into display list items, so the screen can show which
        // configurations the export covers.
        return WebiCalHelper.asDisplayWebiCals();
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }
}
