/*
 * Carries an immutable key and value pair as a notification of type RestoredSetting. Whoever
 * receives the notification reads the pair back through the two getters.
 */
package com.misario.notifications.appinternal.notify;

import com.belrivio.Notification;
import com.misario.notifications.appinternal.AppNotificationTypes;

/** A setting taken over from the trial version. */
public class RestoredSettingNotify extends Notification {
    private final String key;
    private final String value;

    public RestoredSettingNotify(String key, String value) {
        // The notification type is fixed here, so callers only supply the setting itself.
        super(AppNotificationTypes.RestoredSetting);
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
