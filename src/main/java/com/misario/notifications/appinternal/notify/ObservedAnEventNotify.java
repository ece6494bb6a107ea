/*
 * Wraps an application state event as an AppEvent notification, keeping only its display text for
 * the handler to return.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.belrivio.Notification;
import com.valvolia.userinfo.ApplicationStateEvent;

public class ObservedAnEventNotify extends Notification {

    private final String text;

    public ObservedAnEventNotify(ApplicationStateEvent stateEvent) {
        super(AppNotificationTypes.AppEvent);
        // The text is copied when the notify is constructed; a null stateEvent throws
        // NullPointerException here.
        this.text = stateEvent.getDisplayText();
    }

    public String getEventText() {
        return text;
    }
}
