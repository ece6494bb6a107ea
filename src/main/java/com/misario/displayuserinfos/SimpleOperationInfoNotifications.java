/*
 * Connects the base notification logic to the app. Notifications go through
 * AndroidNotificationHelper as internal operations under one fixed title. Strings come from
 * DisplayHelper, and user information events are fired on the app's event bus.
 */
package com.misario.displayuserinfos;

import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valvolia.notifications.BasicOperationInfoNotifications;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

/** Progress of long import, export and remove operations, shown as toast and notification. */
public class SimpleOperationInfoNotifications extends BasicOperationInfoNotifications {
    /**
     * Single shared instance for callers.
     */
    public static final SimpleOperationInfoNotifications PUBLISH = new SimpleOperationInfoNotifications();

    @Override
    protected void publishNotification(String message) {
        AndroidNotificationHelper.DisplayNotification(getString(R.string.NotificationInternalOperationTitle), message, ENotficatonTypes.InternalOperations);
    }

    @Override
    protected String getString(int resourceStringId) {
        return DisplayHelper.HELPER.GetStringForId(resourceStringId);
    }

    @Override
    protected void fireApplicationState(ApplicationUserInformationEvent event) {
        AppState.getInstance().getAppEvents().fireUserInformation(event);
    }
}
