/*
 * Runs backup and restore of app settings and online data source configs, each on a freshly
 * started background thread. Subclasses supply the user-action framework, the backup and
 * trial-to-pro config handlers, and the export of device data. Every worker follows the same
 * sequence: acquire a wake lock and log settings, fire a Start state event, do the work, fire
 * Finish in a finally block, clear process dialogs, then release the wake lock in an outer
 * finally. Errors are logged, never rethrown.
 */
package com.valvolia.useractions;

import android.net.Uri;

import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.support.EBackupComplexDataSourceConfigs;
import com.valvolia.backup.BaseBackupOnlineDataSources;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.backup.BaseTrialToProWebiCalOvertake;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.draritra.Tuple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DeviceDataStorage is the element type returned by the backup handlers and handed back to
 * ExportDirectlyToLocalFileForInternalBackup.
 */
public abstract class BaseBackupRestoreUserAction<DeviceDataStorage> {

    protected abstract BaseUserAction getUserActionFramework();
    protected  abstract BaseBackupOnlineDataSources getBackupComplexConfig();
    protected  abstract BaseTrialToProWebiCalOvertake getTrialToProConfig();
    protected abstract BaseTrialToProSettingsOvertake getTrialToProSettings();


    /**
     * Called only after ListHelper.HasValues accepts the list returned by a backup handler, and
     * always on the worker thread.
     */
    protected abstract void ExportDirectlyToLocalFileForInternalBackup(List<DeviceDataStorage> deviceDatas);

    /**
     * Returns at once; the normal config backup runs on a new thread with the three arguments
     * passed through unchanged.
     */
    public void BackupAllWebiCalsNormals(final Uri preferredBackupFileLocation, final boolean removePasswordsFromExport, final boolean forceSyncedContentBackup) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                backupWebiCalsImplNormal(preferredBackupFileLocation, removePasswordsFromExport, forceSyncedContentBackup);
            }
        }).start();
    }


    public void BackupAppSettings() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                backupAppSettingsImpl();
            }
        }).start();
    }

    /**
     * The inner try lets a failing backup still fire the Finish event and clear dialogs. The outer
     * finally releases the wake lock even if acquiring it, logging or event firing throws.
     */
    private void backupAppSettingsImpl() {
        MyLogger.Log(MessageType.Debug, "Backup app Settings");
        try {
            getUserActionFramework().AcquireWakeLock("BackupAppSettings");
            getUserActionFramework().logAppSettings();
            try {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupAppSettings, ApplicationStateType.Start, "Creating Settings Backup."));
                getTrialToProSettings().backUpAppSettingsToFile();
            } catch (Exception e) {
                MyLogger.Log(e, "Error backup app settings!");
            } finally {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupAppSettings, ApplicationStateType.Finish, "Finished Settings Backup."));
            }
            getUserActionFramework().ClearAllProcessDialogsIfNecessary();
        } catch (Exception e) {
            MyLogger.Log(e, "Error backup app settings!");
        } finally {
            getUserActionFramework().ReleaseWakeLock();
        }
    }

    /**
     * Settings and configs are backed up one after the other on the same thread. Each step already
     * clears dialogs, and one more clear runs after both finish.
     */
    public void BackupDataForTrialToPro() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                backupAppSettingsImpl();
                backupWebiCalsImplTrialToPro();
                getUserActionFramework().ClearAllProcessDialogsIfNecessary();
            }
        }).start();
    }

    /**
     * The list returned by the backup handler is exported only when forceSyncedContentBackup is
     * true; otherwise it is dropped after the config file is written.
     */
    private void backupWebiCalsImplNormal(Uri preferredBackupFileLocation, boolean removePasswordsFromExport, boolean forceSyncedContentBackup) {
        MyLogger.Log(MessageType.Debug, "Backup all WebiCals. Mode=Normal Backup");
        try {
            getUserActionFramework().AcquireWakeLock("BackupWebicalsToLocalFileNormalBackup");
            getUserActionFramework().logAppSettings();
            try {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Start, "Creating online configs backup - normal."));
                List<DeviceDataStorage> deviceDatas = getBackupComplexConfig().BackUpWebiCalsToFile(preferredBackupFileLocation, removePasswordsFromExport);
                if (forceSyncedContentBackup && ListHelper.HasValues(deviceDatas)) {
                    ExportDirectlyToLocalFileForInternalBackup(deviceDatas);
                }
            } catch (Exception e) {
                MyLogger.Log(e, "Error exporting webicals!");
            } finally {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, "Finished backuping online configs - normal"));
            }
            getUserActionFramework().ClearAllProcessDialogsIfNecessary();
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting webicals!");
        } finally {
            getUserActionFramework().ReleaseWakeLock();
        }

    }

    /**
     * Always calls BackUpComplexConfigsToFile with false. Any returned device data is exported,
     * with no caller flag controlling it.
     */
    private void backupWebiCalsImplTrialToPro() {
        MyLogger.Log(MessageType.Debug, "Backup all WebiCals. Mode=TrialToPro");
        try {
            getUserActionFramework().AcquireWakeLock("BackupWebicalsToLocalFileTrialToPro");
            getUserActionFramework().logAppSettings();
            try {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Start, "Creating online config Backup - Trial to Pro."));
                List<DeviceDataStorage> deviceDatas = getTrialToProConfig().BackUpComplexConfigsToFile(false);
                if (ListHelper.HasValues(deviceDatas)) {
                    ExportDirectlyToLocalFileForInternalBackup(deviceDatas);
                }
            } catch (Exception e) {
                MyLogger.Log(e, "Error exporting webicals!");
            } finally {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.BackupWebConfigs, ApplicationStateType.Finish, "Finished backuping online config - Trial to Pro."));
            }
            getUserActionFramework().ClearAllProcessDialogsIfNecessary();
        } catch (Exception e) {
            MyLogger.Log(e, "Error exporting webicals!");
        } finally {
            getUserActionFramework().ReleaseWakeLock();
        }
    }

    public void RestoreAppSettingsBackup(final List<Uri> exportedConfigurations) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restoreAppSettingsBackupImpl(exportedConfigurations);
            }
        }).start();
    }

    /**
     * Hands every given URI to the settings restore in one call. A failure there is logged, and
     * Finish is still fired.
     */
    private void restoreAppSettingsBackupImpl(List<Uri> exportedConfigurations) {
        MyLogger.Log(MessageType.Debug, "Restore app Settings");
        try {
            getUserActionFramework().AcquireWakeLock("BackupAppSettings");
            getUserActionFramework().logAppSettings();
            try {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.RestoreAppSettings, ApplicationStateType.Start, "Restore Settings Backup."));
                getTrialToProSettings().restoreSettingFromBackup(exportedConfigurations);
            } catch (Exception e) {
                MyLogger.Log(e, "Error restoring backup app settings!");
            } finally {
                getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.RestoreAppSettings, ApplicationStateType.Finish, "Finished restoring Settings Backup."));
            }
            getUserActionFramework().ClearAllProcessDialogsIfNecessary();
        } catch (Exception e) {
            MyLogger.Log(e, "Error restore backup app settings!");
        } finally {
            getUserActionFramework().ReleaseWakeLock();
        }
    }

    /**
     * On one thread, settings are restored before configs. A null URI skips its step. The config
     * file is tagged TrialToProTransfairBackup, so it is routed to the trial-to-pro handler.
     */
    public void RestoreBackupForTrialToPro(final Uri settingsBackup, final Uri webicalBackup) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (settingsBackup != null) {
                    restoreAppSettingsBackupImpl(Arrays.asList(settingsBackup));
                }
                if (webicalBackup != null) {
                    restoreWebiCalsMixed(Arrays.asList(new Tuple<Uri, EBackupComplexDataSourceConfigs>(webicalBackup, EBackupComplexDataSourceConfigs.TrialToProTransfairBackup)));
                }
            }
        }).start();
    }

    /**
     * Builds the tuple list on the caller's thread, then starts the threaded restore. For example,
     * two URIs with NormalBackup become two tuples that both carry NormalBackup. A null list or
     * type returns without doing anything.
     */
    public void RestoreWebiCals(List<Uri> exportedConfigurations, EBackupComplexDataSourceConfigs backupType) {
        if (exportedConfigurations == null || backupType == null)
            return;

        List<Tuple<Uri, EBackupComplexDataSourceConfigs>> conv = new ArrayList<>();
        for (Uri uri : exportedConfigurations) {
            conv.add(new Tuple<Uri, EBackupComplexDataSourceConfigs>(uri, backupType));
        }
        RestoreWebiCalsMixed(conv);
    }

    /**
     * Runs on the calling thread and returns early with a debug log when the list has no values.
     */
    private void restoreWebiCalsMixed(List<Tuple<Uri, EBackupComplexDataSourceConfigs>> exportedConfigurations) {
        if (!ListHelper.HasValues(exportedConfigurations)) {
            MyLogger.Log(MessageType.Debug, "Restore WebiCals mixed, list was empty");
            return;
        }
        MyLogger.Log(MessageType.Debug, "Restore WebiCals mixed:" + exportedConfigurations.size());

        if (ListHelper.HasValues(exportedConfigurations)) {
            try {
                getUserActionFramework().AcquireWakeLock("RestoreWebicalsFromLocalFile");
                getUserActionFramework().logAppSettings();

                try {
                    getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.RestoreWebConfigs, ApplicationStateType.Start, "Restoring WebiCal Backup."));
                    // Each file is restored on its own as a one-element list. The catch sits
                    // outside the loop, so an exception on one file ends the loop and later files
                    // are not restored.
                    for (Tuple<Uri, EBackupComplexDataSourceConfigs> exportedConfiguration : exportedConfigurations) {
                        EBackupComplexDataSourceConfigs conf = exportedConfiguration.getElement2();
                        Uri file = exportedConfiguration.getElement1();

                        // Only NormalBackup goes to the backup config handler; every other type,
                        // including TrialToProTransfairBackup, goes to the trial-to-pro handler.
                        if (conf == EBackupComplexDataSourceConfigs.NormalBackup)
                            getBackupComplexConfig().RestoreWebiCalsFromBackup(Arrays.asList(
                                file));
                        else
                            getTrialToProConfig().RestoreWebiCalsFromBackup(Arrays.asList(
                                file));
                    }
                } catch (Exception e) {
                    MyLogger.Log(e, "Error restoring webicals!");
                } finally {
                    getUserActionFramework().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.RestoreWebConfigs, ApplicationStateType.Finish, "Finished restoring WebiCals."));
                }
                getUserActionFramework().ClearAllProcessDialogsIfNecessary();
            } catch (Exception e) {
                MyLogger.Log(e, "Error restoring webicals!");
            } finally {
                getUserActionFramework().ReleaseWakeLock();
            }
        } else {
            MyLogger.Debug("List of configs to restore was empty.");
        }
    }

    /**
     * The list is iterated on the new thread after this method returns.
     */
    public void RestoreWebiCalsMixed(final List<Tuple<Uri, EBackupComplexDataSourceConfigs>> exportedConfigurations) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                restoreWebiCalsMixed(exportedConfigurations);
            }
        }).start();
    }

}
