/*
 * Provides the app's internal file storage through the error-enriched storage access, bound to the
 * application context and the CalendarSync app identity. It also exposes the FileProvider
 * authority that is built from the package name.
 */
package com.misario.localfilesystem;

import com.misario.appstate.AppState;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.ErrorEnrichedStorageAccess;

public class NovelAppSpecificStorageAccess extends ErrorEnrichedStorageAccess implements IAppInternalStorageManager {

    public NovelAppSpecificStorageAccess() {
        // Reads the application context from AppState, so AppState must be initialised before any
        // instance is created.
        super(AppState.getInstance().getApplicationContext(), EKnownApps.CalendarSync);
    }

    /** Authority of the FileProvider the manifest declares: the application package + ".fileprovider". */
    public static String getFileProviderAuthority() {
        return AppState.getInstance().getApplicationContext().getPackageName() + ".fileprovider";
    }
}
