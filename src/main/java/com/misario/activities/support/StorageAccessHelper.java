/*
 * Supplies the inherited storage helper with its application context, taken from the AppState
 * singleton, and exposes one shared instance.
 */
package com.misario.activities.support;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.calendarcontactsyncui.storage.BaseStorageAccessHelper;
import com.valvolia.calendarcontactsyncui.storage.IStorageAccess;

public class StorageAccessHelper extends BaseStorageAccessHelper {

    /**
     * Created when the class loads, so callers share one helper.
     */
    public static IStorageAccess HELPER = new StorageAccessHelper();

    @Override
    protected Context getApplicationContext() {
        // No caller has to pass a Context in.
        return AppState.getInstance().getApplicationContext();
    }
}
