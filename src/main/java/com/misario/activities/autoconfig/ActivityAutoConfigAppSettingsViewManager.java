/*
 * Applies app settings from an auto-configuration URI. HandleIntentUri hands the URI to
 * AutoConfigSettings.updateAppConfiguration, and when that returns false it writes the log
 * synchronously to the auto-config log file. It then finishes the owning view in both cases.
 */
package com.misario.activities.autoconfig;

import android.net.Uri;

import com.misario.appstate.AppState;
import com.misario.autoconfig.AutoConfigSettings;
import com.misario.helper.logger.LoggerHelper;

public class ActivityAutoConfigAppSettingsViewManager {
    private ActivityAutoConfigAppSettingsHandling view;

    public ActivityAutoConfigAppSettingsViewManager(ActivityAutoConfigAppSettingsHandling view){
        this.view = view;
    }

    public void HandleIntentUri(Uri parameters) {
        if(!AutoConfigSettings.updateAppConfiguration(parameters)){
            LoggerHelper loggerHelper = new LoggerHelper();
            loggerHelper.SaveLogSynchron(AppState.getInstance().getSettings().GetAutoConfigLogFileName());
        }
        this.view.finish();
    }
}
