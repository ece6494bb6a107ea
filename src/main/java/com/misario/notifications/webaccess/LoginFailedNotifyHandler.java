/*
 * Handles failed logins to a calendar source by building a message from the server URL and user
 * name. The handler raises an Android notification of the Security type and also returns the same
 * text for display. It subscribes only to LoginFailed.
 */
package com.misario.notifications.webaccess;

import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.valvolia.notifications.ENotficatonTypes;
import com.talbenia.notifications.LoginFailedNotify;
import com.talbenia.notifications.WebNotificationTypes;

public class LoginFailedNotifyHandler extends NotificationHandler<LoginFailedNotify, WebNotificationTypes> {
    @Override
    public String convertNotificationToDisplayText(LoginFailedNotify notify, WebNotificationTypes notifyType) {
        if(notify != null){
            String theUrl = notify.getUrl();
            String theUsername = notify.getUsername();
            // The URL fills the first format argument and the user name the second.
            String notificationText = String.format(DisplayHelper.HELPER.GetStringForId(R.string.CalendarSourceLoginFailedNotify), theUrl, theUsername);
            // This is a side effect of conversion: each call with a non-null notification posts
            // one system notification, titled with the login-failed string.
            AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(com.misario.library.R.string.NotificationLoginFailedTitle), notificationText, ENotficatonTypes.Security);
            return notificationText;
        }
        return null;
    }

    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        return ArrayHelper.toArray(WebNotificationTypes.LoginFailed);
    }
}
