/*
 * Creates the notification for exporting a WebiCal, tagged ExportedAnWebiCal. It can be built from
 * a database entry or from a WebiCal directly; WebiCalNotify extracts the name and URL.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.notifications.appinternal.AppNotificationTypes;

/**
 * Dieses Paket dient für den Export eines WebiCal Datenpakets
 */
public class ExportWebiCalNotify extends WebiCalNotify {
    public ExportWebiCalNotify(DBWebiCalEntry webiCalEntry) {
        super(webiCalEntry, AppNotificationTypes.ExportedAnWebiCal);
    }

    public ExportWebiCalNotify(WebiCal webiCal) {
        super(webiCal, AppNotificationTypes.ExportedAnWebiCal);
    }
}
