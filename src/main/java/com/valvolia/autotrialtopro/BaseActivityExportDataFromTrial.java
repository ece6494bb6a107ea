/*
 * Trial-side activity that lists the configs and, on a button click, starts a backup through the
 * subclass's user action. An app-state listener collects the two resulting file URIs from
 * PieceOfWork events. On a Finish event, once both URIs are present, it launches the pro app's
 * import action, built from the pro package name plus ".IMPORTSETTINGS", and closes itself.
 * tryStartTrialExportFromProVersion does the reverse: called from the pro app, it opens this
 * activity via the free package name plus ".EXPORTSETTINGS".
 */
package com.valvolia.autotrialtopro;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBaseList;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListAdapter;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.useractions.BaseBackupRestoreUserAction;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.List;

public abstract class BaseActivityExportDataFromTrial extends BaseActivityBaseList {

    /**
     * The two extra keys are shared with BaseActivityImportDataIntoPro, which reads them back.
     * Only the constants matter, since both sides refer to them and not to the string values.
     */
    public static final String APP_BACKUP_SETTINGS_FILE_URI = "APP_BACKUP_SETTINGS_FILE_URI";
    public static final String APP_BACKUP_WEBICAL_FILE_URI = "APP_BACKUP_COMPLEX_CONFIG_FILE_URI";
    /**
     * Suffixes appended to a package name to form the action of the activity to launch.
     */
    public static final String INTENT_TRIAL_EXPORT_EXTENSION = ".EXPORTSETTINGS";
    public static final String INTENT_PRO_RESTORE_EXTENSION = ".IMPORTSETTINGS";
    /**
     * Guards against a second launch of the pro import if further Finish events arrive after the
     * handoff.
     */
    private boolean haveAlreadyExecutedTrialToProStep = false;

    private Uri appSettingsBackupFileURI;
    private Uri webicalBackupFileURI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.ListEmptyWebiCalList);

        this.setContentView(R.layout.new_webical_auto_trial_to_pro_export);
        this.displayWebiCals();
        this.registerForSytemEvents();
        this.requestPermissions();
    }

    /**
     * Handles the click of export data from trial.
     */
    public void OnExportDataFromTrial(View view) {

        // Clears the URIs from an earlier run, so the handoff waits for both new backups to
        // report.
        this.webicalBackupFileURI = null;
        this.appSettingsBackupFileURI = null;
        getBackupUserAction().BackupDataForTrialToPro();
    }

    protected abstract BaseBackupRestoreUserAction getBackupUserAction();

    private void registerForSytemEvents() {
        // Registered under the class name, which serves as the listener's key.
        this.getActivityStrategy().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
            @Override
            public void applicationStateEventOccurred(final ApplicationStateEvent event) {
                // Ensure all backup steps are done!
                if (event.getType() == ApplicationStateType.PieceOfWork) {

                    if (EGlobalApplicationState.isEquals(EGlobalApplicationState.BackupAppSettings, event.get_applicationState())) {

                        // Each backup step reports its file URI as the event tag.
                        appSettingsBackupFileURI = (Uri) event.getTag();
                    } else if (EGlobalApplicationState.isEquals(EGlobalApplicationState.BackupWebConfigs, event.get_applicationState())) {

                        webicalBackupFileURI = (Uri) event.getTag();
                    }
                }

                if (event.getType() == ApplicationStateType.Finish) {

                    // A Finish event that arrives before both URIs are known is ignored, and the
                    // next Finish event is awaited.
                    if (appSettingsBackupFileURI != null && webicalBackupFileURI != null) {

                        if (haveAlreadyExecutedTrialToProStep)
                            return;

                        final Intent intent = new Intent(getPackageNamePro() + INTENT_PRO_RESTORE_EXTENSION);

                        // From Android N on the uris are handed over as clip data with read permission
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // The order of the items matters: the import side reads item 0 as
                            // settings and item 1 as web configs. The read flag lets the receiving
                            // app open both URIs.
                            ClipData clipData = ClipData.newRawUri("paths", appSettingsBackupFileURI);
                            clipData.addItem(new ClipData.Item(webicalBackupFileURI));
                            intent.setClipData(clipData);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            // Before Android N, the URIs travel as extras under the shared keys,
                            // which the import side falls back to.
                            intent.putExtra(APP_BACKUP_WEBICAL_FILE_URI, webicalBackupFileURI);
                            intent.putExtra(APP_BACKUP_SETTINGS_FILE_URI, appSettingsBackupFileURI);
                        }

                        startActivity(intent);

                        // Hand the data over to the pro version only once
                        haveAlreadyExecutedTrialToProStep = true;
                        finish();

                    }

                }
            }
        });
    }

    /**
     * Needs to be triggered on button in pro to start the BaseActivityExportDataFromTrial
     */
    public void tryStartTrialExportFromProVersion(Activity activity) {
        try {
            // Opens the trial app's export activity. Failures such as a missing trial app are only
            // logged.
            Intent intentFreeHelp = new Intent(getPackageNameFree() + INTENT_TRIAL_EXPORT_EXTENSION);
            activity.startActivity(intentFreeHelp);

        }catch (Exception ex){
            MyLogger.Log(ex, "Error starting trial to pro free version activity");
        }
    }

    public abstract String getPackageNamePro();
    public abstract String getPackageNameFree();

    private void displayWebiCals() {
        try {
            setListAdapter(new DataSourceListAdapter(this, this.getComplexConfigs(), true));

        } catch (Exception ex) {

            MyLogger.Log(ex,"Error refreshing webical list in main webical list activity!");
        }
    }

    protected abstract List<DataSourceListItem> getComplexConfigs();

}
