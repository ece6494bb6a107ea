/*
 * Static hooks that activities call from their lifecycle callbacks to record, in the shared
 * AppState singleton, the application context, the last active activity and whether an activity is
 * showing. Resuming also creates a DisplayUserInfos the first time and calls Override on the
 * existing one afterwards.
 */
package com.misario.activities.support;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.misario.appstate.AppState;
import com.misario.displaystates.DisplayUserInfos;

public class ActivityStateHandler {
	public static void HandleOnCreate(Context applicationContext, Activity activity) {
		AppState.getInstance().setApplicationContext(applicationContext);
		AppState.getInstance().setLastActiveActivity(activity);
        AppState.getInstance().setIsThereAActivityDisplayed(true);
    }

    /**
     * Only clears the displayed flag and leaves the stored context and last activity in place.
     */
    public static void HandleOnPause() {
        AppState.getInstance().setIsThereAActivityDisplayed(false);
    }

    public static void HandleOnResume(Context applicationContext, Activity activity, final Handler handler) {
        AppState.getInstance().setApplicationContext(applicationContext);
        AppState.getInstance().setLastActiveActivity(activity);
        AppState.getInstance().setIsThereAActivityDisplayed(true);
        if(!AppState.getInstance().GetHasDisplayUserInfos()) {
            AppState.getInstance().set_displayUserInfos(new DisplayUserInfos());
        } else {
            AppState.getInstance().getDisplayUserInfos().Override();
        }
    }

    public void HandleOnWidgetUpdate(Context applicationContext) {
        AppState.getInstance().setApplicationContext(applicationContext);
    }
}
