/*
 * Shows the progress of downloading an element list in parts as a line of URLs tried so far
 * against the total, for the DownloadingElementListPart type only.
 */
package com.misario.notifications.webaccess;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.talbenia.notifications.DownloadingElementListPartNotify;
import com.talbenia.notifications.WebNotificationTypes;

public class DownloadingElementListPartNotifyHandler extends NotificationHandler<DownloadingElementListPartNotify, WebNotificationTypes> {
    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(WebNotificationTypes.DownloadingElementListPart);
    }

    @Override
    public String convertNotificationToDisplayText(DownloadingElementListPartNotify notify, WebNotificationTypes notifyType) {
        if(notify != null){
            int countOfUrlsCurrentlyDownloaded = notify.getCountOfUrlsTriedToDownload();
            int totalCountOfUrlsToDownload = notify.getTotalCountOfUrlsToDownload();
            // The tried count is the first format argument and the total the second, so 3 and 10
            // fill the template in that order. A null notification returns null.
            return String.format(DisplayHelper.HELPER.GetStringForId(R.string.NotifyDownloadingElementListPart),countOfUrlsCurrentlyDownloaded, totalCountOfUrlsToDownload);
        }
        return null;
    }
}
