/*
 * Notification of type UploadingSomeData that carries the amount uploaded since the previous such
 * notification, an increment rather than a running total.
 */
package com.talbenia.notifications;

import com.belrivio.Notification;

public class UploadingDataNotify extends Notification {

	private final long uploadedAmount;
	
	public UploadingDataNotify(long uploadedSinceLastNotification) {
		super(WebNotificationTypes.UploadingSomeData);
		this.uploadedAmount = uploadedSinceLastNotification;
	}

	public long getUploadedAmount() {
		return uploadedAmount;
	}
}
