package com.valvolia.startup;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;

/**
 * Class to encapsulate startup informations
 */
public class StartUpInformation {
    private final String ValueStorageType = "StartUpInformation";

    private final ValueStorageHelper storage;

    public StartUpInformation(final Context context) {
        storage = new ValueStorageHelper(context, ValueStorageType);
    }

    /**
     * Check if this is the very first time the app is launched by this user.
     */
    public boolean isFirstStartup() {
        final boolean hasUserHuntedThisApp1stTime = storage.getBool("firstSartupHappend");

        if (!hasUserHuntedThisApp1stTime) {
            storage.setBool("firstSartupHappend", true);
        }

        return !hasUserHuntedThisApp1stTime;
    }
}
