/*
 * Stores the application context in AppState before queuing the auto-sync service through
 * ServiceHelper, so code that reads AppState's context after boot finds it set.
 */
package com.misario.autosync;

import android.content.Context;
import android.content.Intent;

import com.misario.appstate.AppState;
import com.valvolia.autosync.BaseBootCompletedReciever;

public class BootCompletedReciever  extends BaseBootCompletedReciever {

    @Override
    protected void handleBootCompleted(Context context, Intent intent) {

        AppState.getInstance().setApplicationContext(context.getApplicationContext());
        ServiceHelper.HELPER.QueueAutoSyncService(context);
    }
}
