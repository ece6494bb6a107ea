/*
 * Fills the base notification helper's two context hooks from the AppState singleton: the last
 * active activity where an activity is wanted, and the application context otherwise.
 */
package com.misario.androidnotifications;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.notifications.AndroidNotificationHelper_Post26;

public class CalSyncAndroidNotificationHelper_Post26 extends AndroidNotificationHelper_Post26 {
    @Override
    protected Context getActivity() {
        return AppState.getInstance().getLastActiveActivity();
    }

    @Override
    protected Context getContext() {
        return AppState.getInstance().getApplicationContext();
    }
}
