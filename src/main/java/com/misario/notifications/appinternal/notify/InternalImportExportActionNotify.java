package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.belrivio.Notification;

/**
 * Diese Notification gibt einfach nur eine Information zum Import bzw zum Export an den User weiter.
 */
public class InternalImportExportActionNotify extends Notification {

    private final String preparedNotificationText;

    public InternalImportExportActionNotify(String preparedNotificationText) {
        super(AppNotificationTypes.InformationAboutImportExportState);
        this.preparedNotificationText = preparedNotificationText;
    }

    public String getPreparedNotificationText() {
        return preparedNotificationText;
    }

}
