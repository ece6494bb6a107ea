/*
 * Provides the single shared publisher instance, PUBLISH, for the parser's notifications.
 */
package com.norbevik.notifications;

import com.belrivio.NotificationPublisher;

public class ParserNotificationPublisher extends NotificationPublisher {
	public static final ParserNotificationPublisher PUBLISH = new ParserNotificationPublisher();
}
