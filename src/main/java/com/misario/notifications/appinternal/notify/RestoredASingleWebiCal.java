/*
 * Creates the notification for a restored WebiCal, tagged RestoredAnWebiCal. It can be built from
 * a database entry or from a WebiCal, and the handler formats the name and URL.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.notifications.appinternal.AppNotificationTypes;

public class RestoredASingleWebiCal extends WebiCalNotify {

    public RestoredASingleWebiCal(DBWebiCalEntry restoredEntry) {
        super(restoredEntry, AppNotificationTypes.RestoredAnWebiCal);
    }

    public RestoredASingleWebiCal(WebiCal restoredEntry) {
        super(restoredEntry, AppNotificationTypes.RestoredAnWebiCal);
    }
}
