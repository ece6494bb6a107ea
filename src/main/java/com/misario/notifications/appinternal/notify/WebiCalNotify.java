/*
 * Holds the shared base for WebiCal notifications, storing a name and URL that the handler formats
 * into messages. Each of the three constructors takes the type tag from its subclass. Null input
 * leaves both values as empty strings, and the DBWebiCalEntry constructor unwraps its WebiCal and
 * reuses the WebiCal path.
 */
package com.misario.notifications.appinternal.notify;

import com.base.NullHelper;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.misario.notifications.appinternal.AppNotificationTypes;
import com.belrivio.Notification;
import com.valretor.StringUtilsNew;

public abstract class WebiCalNotify extends Notification {

    /**
     * The empty defaults remain whenever a constructor receives null or skips a field.
     */
    private String WebiCalName = "";
    private String WebiCalURL = "";

    public WebiCalNotify(WebiCal webiCal, AppNotificationTypes relevantNotifyType) {
        super(relevantNotifyType);
        if (webiCal != null) {
            WebiCalName = StringUtilsNew.ReturnStringOrNothing(webiCal.getConfigName());
            WebiCalURL = StringUtilsNew.ReturnStringOrNothing(webiCal.getURL());
        }
    }

    public WebiCalNotify(TransfairWebiCalPair webiCalPair, AppNotificationTypes relevantNotifyType) {
        super(relevantNotifyType);
        if (webiCalPair != null) {
            // The name is set only when the chosen entry exists and reports a WebiCal; otherwise
            // it stays empty.
            DBWebiCalEntry webiCal = NullHelper.coalesce(webiCalPair.getTarget(), webiCalPair.getSource());
            if (webiCal != null) {
                if (webiCal.getHasWebiCal())
                    WebiCalName = StringUtilsNew.ReturnStringOrNothing(webiCal.getWebiCal().getConfigName());
            }
            // The URL is built from the whole pair, even when no name could be found.
            WebiCalURL = WebiCalHelper.constructUrlTransfairWebiCalUrl(webiCalPair);
        }
    }

    public WebiCalNotify(DBWebiCalEntry webiCal, AppNotificationTypes relevantNotifyType) {
        // A null entry is passed on as a null WebiCal, so both fields stay empty.
        this(webiCal != null ? webiCal.getWebiCal() : null, relevantNotifyType);
    }

    public String getWebiCalName() {
        return WebiCalName;
    }

    public String getWebiCalURL() {
        return WebiCalURL;
    }
}
