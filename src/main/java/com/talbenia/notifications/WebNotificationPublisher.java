/*
 * Holds the one shared publisher, PUBLISH, that both client factories hand to their notification
 * proxies.
 */
package com.talbenia.notifications;

import com.belrivio.NotificationPublisher;

public class WebNotificationPublisher extends NotificationPublisher {
	
	public final static WebNotificationPublisher PUBLISH = new WebNotificationPublisher();
}
