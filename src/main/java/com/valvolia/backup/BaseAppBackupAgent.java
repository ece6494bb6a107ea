/*
 * Android key/value backup agent that stores two entities, the online data sources backup string
 * and the app settings string, and restores them by entity key. Each payload is a single string
 * written with DataOutputStream.writeUTF and read back with readUTF. The two keys come from the
 * subclass through the constructor; the data comes from the subclass's online-source and
 * settings-overtake objects. sheduleChangesForBackup asks BackupManager to schedule a backup
 * except in test releases.
 */
package com.valvolia.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.galsaRo.MyLogger;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valretor.StringUtilsNew;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public abstract class BaseAppBackupAgent extends BackupAgentHelper {

    /**
     * Defaults only; the constructor replaces both keys, and onRestore matches incoming entities
     * against them.
     */
    private String DATA_SOURCE_CONFIG_BACKUP_GOOGLE = "Data_Source_Google";
    private String APP_SETTINGS_GOOGLE = "App_Settings";

    public BaseAppBackupAgent(String appSettings, String dataSourceSettings)
    {
        DATA_SOURCE_CONFIG_BACKUP_GOOGLE = dataSourceSettings;
        APP_SETTINGS_GOOGLE = appSettings;
    }

    @Override
    public void onBackup(
            ParcelFileDescriptor oldState,
            BackupDataOutput data,
            ParcelFileDescriptor newState) throws IOException {

        // Each entity sits in its own try block, so a failure in the first still lets the settings
        // entity be written.
        try {
            /* Prepare webical data to be backed up */
            ByteArrayOutputStream baoWebiCals = new ByteArrayOutputStream();
            DataOutputStream dataWebiCals = new DataOutputStream(baoWebiCals);
            String webiCals = getOnlineSourceBackup().getWebiCalsBackupAsString(false);
            // writeUTF prefixes a two-byte length and throws when the encoded string exceeds 65535
            // bytes; the entity is then skipped and logged.
            dataWebiCals.writeUTF(webiCals);
            byte[] bufferWebiCals = baoWebiCals.toByteArray();
            // The length includes the two-byte prefix, so "abc" gives 5 bytes.
            int len = bufferWebiCals.length;

            // data, write back up data webical
            data.writeEntityHeader(DATA_SOURCE_CONFIG_BACKUP_GOOGLE, len);
            data.writeEntityData(bufferWebiCals, len);
        } catch (Exception e) {
            MyLogger.Log(e, "Error when google backuping webicals");
        }

        try {
            /* Prepare app settings date to be backed up */
            ByteArrayOutputStream baoAppSettings = new ByteArrayOutputStream();
            DataOutputStream dataAppSettings = new DataOutputStream(baoAppSettings);
            // Same format as the data-source entity: one writeUTF string from the settings
            // overtake.
            dataAppSettings.writeUTF(getTrialToProSettingsOvertake().getSettingsBackupAsString());
            byte[] bufferAppSettings = baoAppSettings.toByteArray();

            // data, write back up data app settings
            data.writeEntityHeader(APP_SETTINGS_GOOGLE, bufferAppSettings.length);
            data.writeEntityData(bufferAppSettings, bufferAppSettings.length);
        }
        catch (Exception e) {
            MyLogger.Log(e, "Error when google backuping app settings");
        }
    }

    @Override
    public void onRestore(
            BackupDataInput data,
            int appVersionCode,
            ParcelFileDescriptor newState) throws IOException {

        try {
            // The whole loop shares one try block, so an exception on one entity stops the restore
            // of every entity after it.
            while (data.readNextHeader()) {
                String key = data.getKey();
                int dataSize = data.getDataSize();
                // The full entity is read into memory before the key is checked.
                byte[] dataBuf = new byte[dataSize];
                data.readEntityData(dataBuf, 0, dataSize);
                ByteArrayInputStream bais = new ByteArrayInputStream(dataBuf);
                DataInputStream in = new DataInputStream(bais);

                if (DATA_SOURCE_CONFIG_BACKUP_GOOGLE.equals(key)) {
                    String backUpStringFromGoogleCloud = in.readUTF();
                    // An empty data-source string is not restored, while the settings string is
                    // passed on whatever its content.
                    if (!StringUtilsNew.IsNullOrEmpty(backUpStringFromGoogleCloud)) {
                        getOnlineSourceBackup().RestoreWebiCalsFromBackup(backUpStringFromGoogleCloud);
                    }
                }
                else if (APP_SETTINGS_GOOGLE.equals(key)) {
                    String appSettingsBackupFromGoogle = in.readUTF();
                    getTrialToProSettingsOvertake().restoreSettingsFromBackupString(appSettingsBackupFromGoogle);
                }
                else {
                    data.skipEntityData();
                }

            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error when restoring google backup");
        }
    }

    public void sheduleChangesForBackup() {
        try {
            // Test releases never request a backup.
            if (!getTestVersionLicensing().CheckIsThisTestRelease()) {

                // Also inform our backup agent
                BackupManager bm = new BackupManager(this.getApplicationContext());
                bm.dataChanged();
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Issue triggering Google backup");
        }
    }

    /**
     * Writes the given text into a private app file.
     */
    void writeFile(String filename, String data, int openMode) {
        try {
            // openMode is passed straight to openFileOutput; a FileNotFoundException is rethrown
            // unchecked.
            FileOutputStream out = openFileOutput(filename, openMode);
            PrintStream print = new PrintStream(out);
            print.print(data);
            print.close();
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /* Content needed to implement */

    @Override
    public abstract Context getApplicationContext();

    public abstract BaseTestVersionLicensing getTestVersionLicensing();

    /**
     * Supplies the string written under the data-source key and restores it.
     */
    protected abstract BaseBackupOnlineDataSources getOnlineSourceBackup();

    /**
     * Supplies the string written under the settings key and restores it.
     */
    protected abstract BaseTrialToProSettingsOvertake getTrialToProSettingsOvertake();

    /* end content protected */
}
