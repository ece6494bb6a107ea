/*
 * Pro-side activity that restores the backups exported by the trial app. It takes the two file
 * URIs from the launching intent, trying clip data first and then extras. A button click starts
 * both restores through the subclass's user action. An app-state listener waits for Finish events
 * from the settings restore and the web config restore. When both have arrived, it shows an OK
 * dialog whose confirmation closes the activity.
 */
package com.valvolia.autotrialtopro;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.base.Optional;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.useractions.BaseBackupRestoreUserAction;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

public abstract class BaseActivityImportDataIntoPro extends BaseActivityBase {

    /**
     * Set by the listener as each restore reports Finish, and cleared together once both have.
     */
    private boolean settingsImportComplete = false;
    private boolean webicalImportCompelte = false;

    protected abstract BaseBackupRestoreUserAction getBackupUserAction();

    /**
     * Works only from Android N on, and needs at least two clip items. Item 0 is the settings file
     * and item 1 the web config file, matching the order used by the export activity. An item
     * without a URI yields a null inside the result.
     */
    private Optional<BackupDataUris> getUriFromClipData() {
        Optional<BackupDataUris> result = Optional.empty();

        Intent data = this.getIntent();

        if (data != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ClipData clipData = data.getClipData();
            if (clipData != null && clipData.getItemCount() >= 2) {
                Uri settingsUri = clipData.getItemAt(0).getUri();
                Uri websitesUri = clipData.getItemAt(1).getUri();

                result = Optional.of(new BackupDataUris(settingsUri, websitesUri));
            }
        }

        return result;
    }

    /**
     * Returns null when there is no intent, no extras, or no entry under the given key.
     */
    private Uri getUriFromIntent(String uriID) {
        Intent data = this.getIntent();

        if (data != null) {
            // In case that was empty, we will now try the old way!
            Bundle intentData = data.getExtras();

            if (intentData != null && intentData.containsKey(uriID)) {
                return (Uri) intentData.getParcelable(uriID);
            }
        }
        return null;
    }

    /**
     * Tries to get uris for exported data to be imported / restored
     *
     * @return data if possible to acquire all data uris
     */
    private Optional<BackupDataUris> getUris() {
        // Clip data wins when present. Otherwise both extras must be found, or the result stays
        // empty.
        Optional<BackupDataUris> uriData = getUriFromClipData();
        if (!Optional.isPresent(uriData)) {
            // Fall back to the uris passed as intent extras
            Uri settingsUri = getUriFromIntent(BaseActivityExportDataFromTrial.APP_BACKUP_SETTINGS_FILE_URI);
            Uri websitesUri = getUriFromIntent(BaseActivityExportDataFromTrial.APP_BACKUP_WEBICAL_FILE_URI);

            if (settingsUri != null && websitesUri != null) {

                uriData = Optional.of(new BackupDataUris(settingsUri, websitesUri));
            }

        }
        return uriData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_webical_auto_trial_to_pro_import);
        this.registerForSytemEvents();
        this.requestPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected abstract EStorageMimeType mimeTypeSettingsFile();

    protected abstract EStorageMimeType mimeTypeSourceConfigsFile();

    /**
     * Start the import of the available backup data.
     * if the import is not complete, else it will just close the activity
     */
    public void OnImportBackup(View view) {

        // The listener clears both flags once both restores finish. So this flag is still set only
        // when the web config restore has finished and the settings restore has not; in that case
        // a click just closes the activity.
        if (this.webicalImportCompelte){
            this.finish();
            return;
        }

        webicalImportCompelte = false;
        settingsImportComplete = false;

        boolean restoreDone = false;

        Optional<BackupDataUris> uris = getUris();

        if (Optional.isPresent(uris)) {
            BackupDataUris data = uris.get();
            Uri settingsUri = data.getAppSettingsBackupFileURI();
            Uri websitesUri = data.getWebicalBackupFileURI();

            // Clip items can carry null URIs, so both are checked before restoring.
            if (settingsUri == null || websitesUri == null) {
                MyLogger.Error("Tried to import settings from pro, but could not correctly access the relevant data - stopping the import. Settings data found:"+settingsUri+"; Online configs found:"+websitesUri);
                return;
            }

            // The restore runs through the user action, and completion is reported back through
            // the app-state listener, not through a return value.
            getBackupUserAction().RestoreBackupForTrialToPro(settingsUri, websitesUri);
            restoreDone = true;
        }
        if (!restoreDone){
            MyLogger.Error("Tried to import settings from pro, but was not able to get uris for the related backup files.");
            return;
        }
    }

    private void registerForSytemEvents() {

        this.getActivityStrategy().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
            @Override
            synchronized public void applicationStateEventOccurred(final ApplicationStateEvent event) {

                switch (event.getType()) {
                    case Finish:


                        if (EGlobalApplicationState.isEquals(EGlobalApplicationState.RestoreAppSettings, event.get_applicationState())) {
                            settingsImportComplete = true;
                        }
                        if (EGlobalApplicationState.isEquals(EGlobalApplicationState.RestoreWebConfigs, event.get_applicationState())) {
                            webicalImportCompelte = true;
                        }

                        // Both flags are reset before the dialog is shown, so a later import
                        // starts from a clean state.
                        if (webicalImportCompelte && settingsImportComplete) {
                            webicalImportCompelte = false;
                            settingsImportComplete = false;

                            getActivityStrategy().displayOKDialog(R.string.AutoTrialToProFinishedHint, new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            });

                            BaseActivityImportDataIntoPro.this.requestPermissions();
                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }


}
