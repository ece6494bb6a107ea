/*
 * Progress notification of type DownloadingElementListPart that reports how many URLs have been
 * attempted so far out of the total to download.
 */
package com.talbenia.notifications;

import com.belrivio.Notification;

public class DownloadingElementListPartNotify extends Notification {

    private final int countOfUrlsTriedToDownload;
    private final int totalCountOfUrlsToDownload;

    public DownloadingElementListPartNotify(int countOfUrlsTriedToDownload, int totalCountOfUrlsToDownload) {
        super(WebNotificationTypes.DownloadingElementListPart);

        // Both counts are stored as given; for example, 3 of 12 means a quarter attempted, and a
        // total of zero must be checked before dividing.
        this.countOfUrlsTriedToDownload = countOfUrlsTriedToDownload;
        this.totalCountOfUrlsToDownload = totalCountOfUrlsToDownload;
    }

    public int getCountOfUrlsTriedToDownload() {
        return countOfUrlsTriedToDownload;
    }

    public int getTotalCountOfUrlsToDownload() {
        return totalCountOfUrlsToDownload;
    }
}
