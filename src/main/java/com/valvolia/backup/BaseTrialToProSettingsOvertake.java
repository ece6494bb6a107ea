/*
 * Serialises all app SharedPreferences into a flat list of triples (type code, key, value), packed
 * by MultiStringStore into one string. backUpAppSettingsToFile writes that string to a file, using
 * FileProvider from API 24 and the storage manager below it, then fires an application state event
 * with the resulting Uri. The backup agent also uses getSettingsBackupAsString and
 * restoreSettingsFromBackupString directly. Restoring parses the same triples and writes each one
 * back with the typed editor call its code names, so the triple order on export and on restore
 * must match.
 */
package com.valvolia.backup;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixvelor.ByteUtils;
import com.lantelin.ListHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.SingleValueResult;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseTrialToProSettingsOvertake {
    /**
     * The file name is this prefix, then the subclass's date text, then the mime type's extension,
     * e.g. "SettingsTrialToPro." + date + extension.
     */
    private final String BaseSettingsBackupName = "SettingsTrialToPro.";
    /**
     * One-letter type codes stored in each triple; restore compares them case-insensitively.
     */
    private static final String booleanPrefKey = "b";
    private static final String stringPrefKey = "s";
    private static final String integerPrefKey = "i";
    private static final String longPrefKey = "l";
    private static final String floatPrefKey = "f";

    public void backUpAppSettingsToFile() {

        String appSettingsSerialised = getSettingsBackupAsString();
        String file = getFilenameForWebiCalProToTrialBackup();

        Uri exportedFileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                /**
                 * From Android API 24 on the physical file path can not be handed over anymore.
                 * This code here relies on that file provider is active and in use.
                 */
                File fileCreationFromUriHandover = new File(getApplicationContext().getFilesDir(), file);
                // createNewFile leaves an existing file alone, but the FileOutputStream then
                // truncates it, so a file with the same name is overwritten.
                fileCreationFromUriHandover.createNewFile();
                FileOutputStream fos = new FileOutputStream(fileCreationFromUriHandover);
                try {
                    fos.write(ByteUtils.fromToArray(appSettingsSerialised));
                } finally {

                    fos.close();
                }

                /**
                 * Offer a content URI instead of a file URI to exchange the file with other apps,
                 * through Android's content provider "FileProvider"
                 */
                exportedFileUri = FileProvider.getUriForFile(getApplicationContext(), fileProviderAuthority(), fileCreationFromUriHandover);

            } catch (Exception e) {
                // After a FileProvider failure the Uri is null, yet the state event below is still
                // fired with it.
                MyLogger.Log(e, "Failed to store settings with FileProvider");
                exportedFileUri = null;
            }
        } else {
            // Below API 24 the storage manager writes the file in overwrite mode and its result
            // supplies the Uri.
            SingleValueResult<Uri> writeResult = getStorageManager().writeFileToAppStorage(ByteUtils.fromToArray(appSettingsSerialised), file, getBackupSettingsMimeType(), EWriteFileMode.Overwrite);
            exportedFileUri = (Uri) writeResult.getResult();
        }

        // Publish success so that the user might get a message
        fireApplicationState(new ApplicationStateEvent(getBackupAppSettingsState(), ApplicationStateType.PieceOfWork, "Exported Settings", exportedFileUri));
    }

    private String getFilenameForWebiCalProToTrialBackup() {
        return BaseSettingsBackupName + GetDateForFileName() + getBackupSettingsMimeType().MAIN_FILE_EXTENSION;
    }

    public String getSettingsBackupAsString()
    {
        String allPreferencesAsString = "";
        List<String> settingsList = new ArrayList<>();

        // Every entry of getAll is exported, not only a selected set of keys.
        SharedPreferences appPreferences = getAppPreferences();
        try {

            Map<String,?> keys = appPreferences.getAll();
            for(Map.Entry<String,?> entry : keys.entrySet())
            {
                String prefKeyName = entry.getKey();
                String prefValue = "";
                String prefType = "";
                // A value of any other type, such as a string set, leaves type and value empty;
                // the triple is still added, and on restore it matches no type code and writes
                // nothing.
                Object v = entry.getValue();
                if (v instanceof Boolean)
                {
                    prefValue = Boolean.toString(((Boolean) v));
                    prefType = booleanPrefKey;
                }
                else if (v instanceof String)
                {
                    prefValue = (String) v;
                    prefType = stringPrefKey;
                }
                else if (v instanceof Integer)
                {
                    prefValue = Integer.toString(((Integer) v));
                    prefType = integerPrefKey;
                }
                else if (v instanceof Long)
                {
                    prefValue = Long.toString(((Long) v));
                    prefType = longPrefKey;
                }
                else if (v instanceof Float)
                {
                    prefValue = Float.toString(((Float) v));
                    prefType = floatPrefKey;
                }

                // Example: boolean "sync" set to true adds "b", "sync", "true"; this order is what
                // restoreSettingsFromBackupString reads back.
                settingsList.add(prefType);
                settingsList.add(prefKeyName);
                settingsList.add(prefValue);
            }

        }
        catch (Exception e) {
            // Triples collected before the exception are still packed and returned.
            MyLogger.Log(e, "Error creating app settings export to string");
        }

        allPreferencesAsString = MultiStringStore.CreateDataString(settingsList);

        return allPreferencesAsString;
    }

    public void restoreSettingFromBackup(List<Uri> filesCollection)
    {
        if (ListHelper.HasValues(filesCollection))
        {
            for (Uri uri : filesCollection) {
                // Each Uri is read as lines of text; a read error is only logged, and any value
                // that was read is still used.
                SingleValueResult<List<String>> readResult = getStorageManager().readTextFile(uri);
                if (readResult.haveErrorsOccured())
                    MyLogger.Warn("Errors occured when reading the exported settings file, got data:" + readResult.hasValue() + "; error text:" + readResult.getErrorText());

                if (readResult.hasValue()) {
                    List<String> exportedWebiCalsData = readResult.getResult();
                    // The lines are joined with an empty separator to rebuild the single packed
                    // string.
                    String backUpString = StringUtilsNew.CombineStrings(exportedWebiCalsData, "", true);

                    restoreSettingsFromBackupString(backUpString);
                }
                else
                {
                    MyLogger.Warn("Reading settings from a handed over uri resulted in no usable data.");
                }
            }
        }
    }

    /**
     * Three entries are consumed per pass: with six entries the indices go 0,1,2 then 3,4,5, and
     * the pre-increment to 6 ends the loop.
     */
    public void restoreSettingsFromBackupString(String backUpString)
    {
        List<String> settingsList = MultiStringStore.TryParseDataString(backUpString);
        try {
            int cIdx = -1;
            SharedPreferences appPreferences = getAppPreferences();
            // A count that is not a multiple of three, or a value that fails to parse such as
            // "abc" for an "i" code, throws and stops the loop; triples committed earlier stay
            // written.
            while (++cIdx < settingsList.size()) {
                String typeCode = settingsList.get(cIdx);
                cIdx++;
                String prefName = settingsList.get(cIdx);
                cIdx++;
                String value = settingsList.get(cIdx);
                // update the value in shared preferences

                publishRestoredSettingNotify(prefName, value);

                SharedPreferences.Editor editor = appPreferences.edit();
                if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeCode, booleanPrefKey))
                    editor.putBoolean(prefName, Boolean.parseBoolean(value));
                else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeCode, stringPrefKey))
                    editor.putString(prefName, value);
                else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeCode, integerPrefKey))
                    editor.putInt(prefName, Integer.parseInt(value));
                else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeCode, longPrefKey))
                    editor.putLong(prefName, Long.parseLong(value));
                else if (StringUtilsNew.EqualsIgnoreCaseAndNull(typeCode, floatPrefKey))
                    editor.putFloat(prefName, Float.parseFloat(value));

                // Each triple is committed on its own and synchronously, so every applied setting
                // is stored before the next one is handled.
                editor.commit();
            }
        }
        catch (Exception e) {
            MyLogger.Log(e, "Error restoring app settings exported to string");
        }
    }

    /* Content needed to implement */

    public abstract SharedPreferences getAppPreferences();

    protected abstract IApplicationState getBackupAppSettingsState();

    protected abstract String fileProviderAuthority();

    protected abstract String GetDateForFileName();

    protected abstract void fireApplicationState(ApplicationStateEvent event);

    protected abstract BaseNovelStorageAccess getStorageManager();

    protected abstract EStorageMimeType getBackupSettingsMimeType();

    protected abstract Context getApplicationContext();

    /**
     * Called once per restored triple with the key and raw string value, before the preference is
     * written.
     */
    protected abstract void publishRestoredSettingNotify(String prefName, String value);

    /* end content protected */
}
