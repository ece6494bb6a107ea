/*
 * Base for handlers that turn a notification into display text and publish it, through the
 * inherited publishNotification, as a RawTextNotification.
 */
package com.belrivio;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

public abstract class NotificationHandler<N extends Notification, T extends INotificationType> extends NotificationPublisher{
    public static INotificationType registerForNotificationTextType() {
        return RawTextNotification.RawTextNotificationType.RawNotificationText;
    }

    abstract public T[] relevantNotificationType();

    abstract public String convertNotificationToDisplayText(N nots, T replyMessage);

    /**
     * Null or empty text publishes nothing; any exception from conversion or publishing is logged
     * and not rethrown.
     */
    public void handleNotification(N nots, T replyMessage) {
        try {
            String userMessage = convertNotificationToDisplayText(nots, replyMessage);

            if (!StringUtilsNew.IsNullOrEmpty(userMessage))
                publishNotification(new RawTextNotification(userMessage));
        } catch (Exception e) {
            MyLogger.Log(e, "Error handling notification");
        }
    }

    /**
     * Equality is object identity only.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }
}
