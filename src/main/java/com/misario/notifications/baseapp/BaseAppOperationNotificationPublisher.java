/*
 * Provides a lazily created shared publisher that takes its reduced-feedback flag from the app
 * settings when it is constructed.
 */
package com.misario.notifications.baseapp;

import com.misario.appstate.AppState;
import com.belrivio.NotificationPublisher;

public class BaseAppOperationNotificationPublisher extends NotificationPublisher {
    private static BaseAppOperationNotificationPublisher publish;

    /**
     * The first call builds and caches the instance and later calls return that same object, so
     * the cached publisher keeps the flag read at creation.
     */
    public static BaseAppOperationNotificationPublisher PUBLISH(){
        if(publish == null){
            publish = new BaseAppOperationNotificationPublisher();
        }
        return publish;
    }

    public BaseAppOperationNotificationPublisher(){
        super(AppState.getInstance().getSettings().ShowOnlyReducedFeedback());
    }
}
