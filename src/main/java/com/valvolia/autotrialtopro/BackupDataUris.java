/*
 * Holds the pair of backup file URIs handed from the trial app to the pro app, one for app
 * settings and one for web configs. The constructor accepts nulls, and the import activity checks
 * for them.
 */
package com.valvolia.autotrialtopro;

import android.net.Uri;

public class BackupDataUris {
    private Uri appSettingsBackupFileURI;
    private Uri webicalBackupFileURI;

    public BackupDataUris(Uri appSettingsBackupFileURI, Uri webicalBackupFileURI) {
        this.appSettingsBackupFileURI = appSettingsBackupFileURI;
        this.webicalBackupFileURI = webicalBackupFileURI;
    }

    public Uri getAppSettingsBackupFileURI() {
        return appSettingsBackupFileURI;
    }

    public Uri getWebicalBackupFileURI() {
        return webicalBackupFileURI;
    }
}
