/*
 * Supplies the app-specific pieces that the inherited backup and restore flow asks for: backup,
 * trial-to-pro calendar and settings overtake configurations, internal-backup export, and a
 * user-action framework. It also builds the backup file name from values in the shared app
 * settings.
 */
package com.misario.useraction;

import com.misario.appstate.AppState;
import com.misario.backup.BackupWebiCals;
import com.misario.backup.TrialToProSettingsOvertake;
import com.misario.backup.TrialToProWebiCalOvertake;
import com.misario.calendarmanagement.CalendarObject;
import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.backup.BaseTrialToProWebiCalOvertake;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.useractions.BaseBackupRestoreUserAction;

import java.util.List;

public class BackupRestoreUserAction extends BaseBackupRestoreUserAction<CalendarObject>
{
    public static String getFilenameFor_WebiCalBackup()
    {
        // The name is the fixed prefix, the settings date, an underscore, the version code, then
        // the backup extension; both values are read at call time, so later calls can differ.
        return "DataSourceBackup." + getDateForFileName() + "_" + getAppVersionCode() + EStorageMimeType.NormalWebiCalBackup.MAIN_FILE_EXTENSION;
    }

    private static String getDateForFileName()
    {
        String dateForFileName = AppState.getInstance().getSettings().GetDateForFileName();
        return dateForFileName;
    }

    private static String getAppVersionCode()
    {
        return AppState.getInstance().getSettings().GetAppVersionCode();
    }

    @Override
    protected void ExportDirectlyToLocalFileForInternalBackup(List<CalendarObject> calendars)
    {
        // Each call hands the work to a new ExportUserAction.
        ExportUserAction userAction = new ExportUserAction();
        userAction.ExportDirectlyToLocalFileForInternalBackup(calendars);
    }

    @Override
    protected BaseBackupOnlineDataSources getBackupComplexConfig()
    {
        // A new configuration object is built on every call; none is cached.
        return new BackupWebiCals();
    }

    @Override
    protected BaseTrialToProWebiCalOvertake getTrialToProConfig()
    {
        return new TrialToProWebiCalOvertake();
    }

    @Override
    protected BaseTrialToProSettingsOvertake getTrialToProSettings()
    {
        return new TrialToProSettingsOvertake();
    }

    /**
     * Made once per instance and returned on every call, unlike the configurations above.
     */
    private final com.valvolia.useractions.BaseUserAction userActionFramework = new com.misario.useraction.BaseAction();

    @Override
    protected com.valvolia.useractions.BaseUserAction getUserActionFramework()
    {
        return userActionFramework;
    }
}
