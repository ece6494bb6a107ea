/*
 * Supplies the app-specific hooks of a base sync widget: where configuration-failure state and the
 * short last-sync date are read, which icon is shown, how a widget update is passed on to the
 * activity state handler, and how a widget-triggered sync service start is requested.
 */
package com.misario.widgets;

import android.content.Context;

import com.misario.activities.newui.support.WebiCalDisplayHelper;
import com.misario.activities.support.ActivityStateHandler;
import com.misario.autosync.ServiceHelper;
import com.misario.library.R;
import com.galsaRo.MyLogger;
import com.valvolia.autosync.ForceAutoSyncMode;
import com.valvolia.widgets.BaseSyncWidgetProvider;

public class SyncWidgetProvider extends BaseSyncWidgetProvider {

    @Override
    protected boolean didAnyConfigurationFail() {
        // If the check throws an exception, it is logged and reported as no failure, so the widget
        // shows its normal state.
        boolean haserror = false;
        try{
            haserror = WebiCalDisplayHelper.didAnyConfigurationFail();
        }
        catch (Exception ex){
            MyLogger.Log(ex, "Error updating webical widget failed state");
        }
        return haserror;
    }

    @Override
    protected int getAppImageResourceID() {
        return R.drawable.icon;
    }

    @Override
    protected String getLastSyncDate() {
        // Unlike the failure check, this call is not wrapped, so any exception reaches the caller.
        return  WebiCalDisplayHelper.getLastWebiCalSyncDateShort();
    }

    @Override
    protected void handleOnUpdateContext(Context context) {
        ActivityStateHandler handler = new ActivityStateHandler();
        handler.HandleOnWidgetUpdate(context);
    }

    @Override
    protected void startAnAutomaticSync(Context context) {
        ServiceHelper.HELPER.forceAutoSyncServiceStart(context, ForceAutoSyncMode.ForcedWidget);
    }
}
