/*
 * Reports download progress as text showing the amount downloaded so far, and subscribes only to
 * DownloadedSomeData. Output is throttled through a FloodPrevention held by each handler instance,
 * so rapid progress events do not each produce a line.
 */
package com.misario.notifications.webaccess;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.valvolia.userinfo.FloodPrevention;
import com.talbenia.notifications.DownloadedDataNotify;
import com.talbenia.notifications.WebNotificationTypes;

public class DownloadedSomeDataNotifyHandler extends NotificationHandler<DownloadedDataNotify, WebNotificationTypes> {

    // limits how often download progress is turned into display text
    private FloodPrevention floodPrevention = new FloodPrevention(500L);

    @Override
    public String convertNotificationToDisplayText(DownloadedDataNotify notify, WebNotificationTypes notifyType) {
        // The null check runs first, so short-circuiting means isItTime is only asked about a real
        // notification. When it says no, the method returns null and that event gets no text.
        if (notify != null && floodPrevention.isItTime()) {
            long dowloadedAmount = notify.getDowloadedAmount();
            return String.format(DisplayHelper.HELPER.GetStringForId(R.string.DownloadedProgressFtpOrHttp), dowloadedAmount);
        }
        return null;
    }

    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(WebNotificationTypes.DownloadedSomeData);
    }
}
