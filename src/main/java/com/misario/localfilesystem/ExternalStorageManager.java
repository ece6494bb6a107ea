/*
 * Connects the shared external-storage base class to this app's notification system. Whenever the
 * base reports that it has scanned a directory, a folder-scanned notification carrying that
 * directory is published through the app-internal publisher.
 */
package com.misario.localfilesystem;

import android.content.Context;

import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.FolderScannedNotify;
import com.valvolia.calendarcontactsyncui.storage.BaseExternalStorageManager;

import java.io.File;

public class ExternalStorageManager extends BaseExternalStorageManager implements IExternalStorageManager {

    public ExternalStorageManager(Context context) {
        super(context);
    }

    @Override
    public void scanDirectoriesScannedADirectory(File scannedDirectory) {
        //Publish a notification so the user can see which directory was scanned.
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new FolderScannedNotify(scannedDirectory));
    }
}
