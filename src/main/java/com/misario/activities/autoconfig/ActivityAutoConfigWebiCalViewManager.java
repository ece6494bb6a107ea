/*
 * Passes the data URI to AutoConfigWebiCal.CreateWebiCal. When that returns false, the log is
 * written synchronously to the auto-config log file, and in every case the owning activity is then
 * finished.
 */
package com.misario.activities.autoconfig;

import android.net.Uri;

import com.misario.appstate.AppState;
import com.misario.autoconfig.AutoConfigWebiCal;
import com.misario.helper.logger.LoggerHelper;

public class ActivityAutoConfigWebiCalViewManager {
    private ActivityAutoConfigWebiCalHandling view;

    public ActivityAutoConfigWebiCalViewManager(ActivityAutoConfigWebiCalHandling view){
        this.view = view;
    }

    public void HandleIntentUri(Uri parameters) {
        if(!AutoConfigWebiCal.CreateWebiCal(parameters)){
            LoggerHelper loggerHelper = new LoggerHelper();
            loggerHelper.SaveLogSynchron(AppState.getInstance().getSettings().GetAutoConfigLogFileName());
        }
        this.view.finish();
    }
}
