/*
 * Configures the import screen in the paid app. It uses the same backup action as the export and
 * names the two storage types it reads: a settings backup and a WebiCal configuration backup.
 */
package com.misario.autotrialtopro;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.useraction.BackupRestoreUserAction;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.autotrialtopro.BaseActivityImportDataIntoPro;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.useractions.BaseBackupRestoreUserAction;

public class ActivityImportDataIntoPro extends BaseActivityImportDataIntoPro {

    @Override
    protected BaseBackupRestoreUserAction getBackupUserAction() {
        return new BackupRestoreUserAction();
    }

    @Override
    protected EStorageMimeType mimeTypeSettingsFile() {
        // These two mime types tell the settings file apart from the source-configuration file, so
        // each is restored through the matching path.
        return EStorageMimeType.TrialToProSettingsBackup;
    }

    @Override
    protected EStorageMimeType mimeTypeSourceConfigsFile() {
        return EStorageMimeType.TrialToProWebiCalBackup;
    }

    /**
     * This activity has no follow-up step once permission handling has finished.
     */
    @Override
    protected void finishedHandlingPermissionGranting() {

    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }
}
