/*
 * Fills the base notification helper's hooks from app state: the application context, the app name
 * from string resources, the silence flag from the user's settings, and an icon chosen by the
 * device's Android version. The base class decides when each hook is read.
 */
package com.misario.androidnotifications;

import android.content.Context;
import android.os.Build;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.valvolia.notifications.AndroidNotificationHelper_Pre26;

public class CalSyncAndroidNotificationHelper_Pre26 extends AndroidNotificationHelper_Pre26
{
    @Override
    protected Context getContext() {
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    protected String getAppName() {
        return DisplayHelper.HELPER.GetStringForId(R.string.app_name);
    }

    @Override
    protected boolean useSilentNotifications() {
        //if the user changed the setting, prevent the notification from sounding
        return AppState.getInstance().getSettings().GetSilentNotifcations();
    }

    @Override
    protected int getNotificationIcon()
    {
        final int iconId;

        //decide which icon we want to use for the notification
        final boolean useNewNotificationIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        // Devices at Lollipop (API 21) or later get the notification drawable; earlier devices
        // fall back to the app icon.
        if(useNewNotificationIcon)
            iconId = R.drawable.notification;
        else
            iconId = R.drawable.icon;

        return iconId;
    }
}
