/*
 * Provides a single lazily created publisher for internal app notifications, configured at
 * construction from the reduced-feedback setting.
 */
package com.misario.notifications.appinternal;

import com.misario.appstate.AppState;
import com.belrivio.Notification;
import com.belrivio.NotificationPublisher;

/**
 * Dieser Publisher bietet eine Möglichkeit der App BESCHEID über interne vorgänge zu geben.
 */
public class AppOperationNotificationPublisher extends NotificationPublisher {

    private static AppOperationNotificationPublisher publish;

    public static AppOperationNotificationPublisher PUBLISH() {
        // Created on the first PUBLISH() call and reused afterwards.
        if (publish == null) publish = new AppOperationNotificationPublisher();
        return publish;
    }

    public AppOperationNotificationPublisher() {
        // Reads AppState settings at construction, so AppState must be initialized before the
        // first PUBLISH() call.
        super(AppState.getInstance().getSettings().ShowOnlyReducedFeedback());
    }

    @Override
    public void publishNotification(Notification notification) {
        // Only delegates to the base publisher.
        super.publishNotification(notification);
    }
}
