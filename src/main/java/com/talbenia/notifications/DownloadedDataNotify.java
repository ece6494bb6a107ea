/*
 * Notification of type DownloadedSomeData that carries the amount downloaded since the previous
 * such notification, an increment rather than a running total.
 */
package com.talbenia.notifications;

import com.belrivio.Notification;

public class DownloadedDataNotify extends Notification {

	private final long dowloadedAmount;
	
	public DownloadedDataNotify(long dowloadedSinceLastNotification) {
		super(WebNotificationTypes.DownloadedSomeData);
		this.dowloadedAmount = dowloadedSinceLastNotification;
	}

	public long getDowloadedAmount() {
		return dowloadedAmount;
	}
}
