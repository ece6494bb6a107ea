/*
 * Backs up data source configurations by serializing the valid ones into a single string written
 * to a file, and restores them by reading files, joining their lines, deserializing an ArrayList
 * and passing each entry through subclass hooks. Subclasses supply the configs, the storage
 * access, the user feedback and the account creation and storing steps. Export runs
 * getConfigsToExport twice, once in BackUpWebiCalsToFile and again inside
 * getWebiCalsBackupAsString, so the export notification hook fires for each valid config in both
 * passes.
 */
package com.valvolia.backup;

import android.net.Uri;

import com.ixvelor.ByteUtils;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBackupOnlineDataSources<ComplexDataConfig extends IBackupableDataConfig<DataStorageForRestoredConfig>, DataStorageForRestoredConfig>
{
    public static final String ONLINE_CONFIG_BACKUP_FILE_NAME_START = "DataSourceBackup.";

    /**
     * Will export all configured data source to ical to an external location, nodes with errors
     * are not exported
     *
     * @return the used data storages
     */
    public List<DataStorageForRestoredConfig> BackUpWebiCalsToFile(Uri file, boolean doRemovePassword) {
        // Storages are collected before serialization and returned even when the write fails or a
        // later exception is caught.
        List<DataStorageForRestoredConfig> storagesWithUsedData = new ArrayList<>();

        try {
            List<ComplexDataConfig> configs = getConfigsToExport();
            for (ComplexDataConfig c : configs)
                storagesWithUsedData.add(c.getRelatedDeviceDataStorage());

            String backupStringContainingWebiCals = getWebiCalsBackupAsString(doRemovePassword);
            if (backupStringContainingWebiCals != null)
            {
                // The whole backup string goes to the given Uri in one write, replacing any
                // existing content.
                if (getStorageManager().writeFile(ByteUtils.fromToArray(backupStringContainingWebiCals), file, EWriteFileMode.Overwrite).haveErrorsOccured())
                    displayToast(R.string.DialogBackupFailed);
                else
                {
                    // A null Uri is shown as "NA" in the completion toast.
                    String backFile = (file != null) ? file.getPath() : "NA";
                    displayToast(R.string.DialogBackupCompleted, backFile);
                }
            }
            else
            {
                MyLogger.Error("Can not export webicals, export serialization was null");
            }
        }
        catch (Exception ex) {
            MyLogger.Error("Failed to backup online data sources into a file");
        }

        return storagesWithUsedData;
    }

    private List<ComplexDataConfig> getConfigsToExport()
    {
        List<ComplexDataConfig> dataStorageConfigsToBackUp = getDataSourcesToBackup();
        List<ComplexDataConfig> confsToExport = new ArrayList<>();
        // When the subclass returns no list, or an empty one, the result is an empty list.
        if (ListHelper.HasValues(dataStorageConfigsToBackUp))
        {
            for (ComplexDataConfig c : dataStorageConfigsToBackUp)
            {
                // Null and invalid entries are dropped silently, and only kept entries trigger the
                // export notification.
                if (c != null && c.isValid())
                {
                    confsToExport.add(c);
                    publishNotificationExportComplexConfig(c);
                }
            }
        }

        return confsToExport;
    }

    public String getWebiCalsBackupAsString(boolean doRemovePassword)
    {
        ArrayList<ComplexDataConfig> backupList = new ArrayList<ComplexDataConfig>();
        try
        {
            List<ComplexDataConfig> dataStorageConfigsToBackUp = getConfigsToExport();
            if (ListHelper.HasValues(dataStorageConfigsToBackUp))
            {
                for (ComplexDataConfig c : dataStorageConfigsToBackUp)
                {
                    // The password is cleared on the config object itself, not on a copy made
                    // here.
                    if (doRemovePassword && c.hasPassword())
                        c.resetPasswortToEmpty();

                    backupList.add(c);
                }
            }
        }
        catch (Exception ex) {
            MyLogger.Error("Failed during converting data sources into a string representation for backup");
        }

        // If an exception was caught, whatever entries were already added are still serialized.
        return SerialisationHelper.objectToString(backupList);
    }

    public void RestoreWebiCalsFromBackup(List<Uri> filesCollection)
    {
        if (ListHelper.HasValues(filesCollection))
        {
            for (Uri uri : filesCollection) {
                SingleValueResult<List<String>> readResult = getStorageManager().readTextFile(uri);
                // One failed read ends the restore for all remaining files, not just this one.
                if (readResult.haveErrorsOccured())
                {
                    MyLogger.Warn("We had some issues when reading the data from for a exported online sources. Stopping the restore, error: " + readResult.getErrorText());
                    return;
                }

                List<String> exportedWebiCalsData = readResult.getResult();
                // A file that reads as no lines is skipped with no dialog or toast.
                if (ListHelper.HasValues(exportedWebiCalsData))
                {
                    String backupDataString = StringUtilsNew.CombineStrings(exportedWebiCalsData
                            , "", true);
                    // Each file is restored on its own, so the user gets one dialog or toast per
                    // non-empty file.
                    boolean ret = RestoreWebiCalsFromBackup(backupDataString);
                    if (!ret)
                        displayOkDialog(R.string.BackupRestoreFailed);
                    else
                        displayToast(R.string.DialogBackupRestoreCompleted);
                }
            }
        }
    }

    public boolean RestoreWebiCalsFromBackup(String backUpString)
    {
        boolean storedAtLeastOne = false;

        Object deserialized = SerialisationHelper.stringToObject(backUpString);
        if (deserialized != null)
        {
            if (deserialized instanceof ArrayList)
            {
                ArrayList<ComplexDataConfig> neededConfigs = (ArrayList<ComplexDataConfig>) deserialized;
                // An empty list shows this dialog, the loop then does nothing, and false is
                // returned. The file overload above then also shows the restore-failed dialog.
                if (!ListHelper.HasValues(neededConfigs))
                    displayOkDialog(R.string.BackupWasEmpty);

                MyLogger.Debug("Amount of data source configs to restore normal:" + neededConfigs.size());

                for (IBackupableDataConfig conf : neededConfigs)
                {
                    // createSyncAccount sees the config before the resets below, so it gets the
                    // values as they were in the backup.
                    DataStorageForRestoredConfig dataStorage = createSyncAccount((ComplexDataConfig) conf);

                    conf.resetVolatileInformation();
                    conf.resetDBIdToDefault();

                    publishRestoringOfAsingleConfiguration((ComplexDataConfig) conf);

                    // The storage created for this config is passed along so the subclass can link
                    // the two.
                    prepareAndStoreConfiguration(dataStorage, (ComplexDataConfig) conf);

                    // No exception is caught in this loop, so an exception from a hook escapes to
                    // the caller.
                    storedAtLeastOne = true;
                }
            }
            else
            {
                MyLogger.Error("WebiCal backup does not seem to be the correct object");
            }
        }
        else
        {
            MyLogger.Error("Can not restore webicals backup because serialization result was null");
        }

        return storedAtLeastOne;
    }

    /* View Content */

    protected abstract void publishRestoringOfAsingleConfiguration(ComplexDataConfig conf);

    protected abstract void publishNotificationExportComplexConfig(ComplexDataConfig conf);

    protected abstract void displayOkDialog(int resId);

    /**
     * postfix carries extra text for the message, such as the backup path on success.
     */
    protected abstract void displayToast(int resId, String... postfix);

    /* Application Content */

    public abstract List<ComplexDataConfig> getDataSourcesToBackup();

    /**
     * The same storage access is used both for writing the backup and for reading files during
     * restore.
     */
    public abstract INovelStorageAccess getStorageManager();

    protected abstract DataStorageForRestoredConfig createSyncAccount(ComplexDataConfig conf);

    /**
     * Called once per restored config, after its volatile information and DB id have been reset.
     */
    protected abstract void prepareAndStoreConfiguration(DataStorageForRestoredConfig storageToLinkConfig, ComplexDataConfig inConfig);

    /* END CONTENT */
}
