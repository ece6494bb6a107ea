/*
 * Creates the StartWebiCalSync notification, built from a database entry or from a transfer pair,
 * with WebiCalNotify filling the name and URL.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.misario.notifications.appinternal.AppNotificationTypes;

/**
 * Dieses notify dient dem auslösen eines WebiCalSyncs
 */
public class WebiCalSyncStartNotify extends WebiCalNotify {
    public WebiCalSyncStartNotify(DBWebiCalEntry curWebiCal) {
        super(curWebiCal, AppNotificationTypes.StartWebiCalSync);
    }

    public WebiCalSyncStartNotify(TransfairWebiCalPair pair) {
        super(pair, AppNotificationTypes.StartWebiCalSync);
    }
}
