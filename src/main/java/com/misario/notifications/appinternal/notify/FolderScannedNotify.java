/*
 * Creates the notification for a folder being scanned, tagged ScannedFolder. It stores the path of
 * the given URI, which the handler returns unchanged as the display text.
 */
package com.misario.notifications.appinternal.notify;

import android.net.Uri;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.belrivio.Notification;

/**
 * Dieses Paket dient als Benachrichtigung, dass ein Ordner direkt gescannt wird!
 */
public class FolderScannedNotify extends Notification {

    private String folderPath;

    public FolderScannedNotify(Uri uri) {
        super(AppNotificationTypes.ScannedFolder);
        // A null URI yields an empty path instead of leaving the field null.
        if(uri!=null){
            folderPath=uri.getPath();
        }else{
            folderPath="";
        }
    }

    public String getFolderPath() {
        return folderPath;
    }
}
