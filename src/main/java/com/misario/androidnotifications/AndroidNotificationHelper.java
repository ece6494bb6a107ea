package com.misario.androidnotifications;

import android.content.Intent;

import com.misario.appstate.AppState;
import com.galsaRo.MyLogger;
import com.valvolia.notifications.AndroidNotificationHelper_Pre26;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.notifications.ENotificationChannels;
import com.valretor.StringUtilsNew;

public class AndroidNotificationHelper {
    private static boolean displayNotification(ENotficatonTypes notificationType)
    {
        //Displaying notification of all types is allowed
        boolean displayNotification = true;
        switch(notificationType)
        {
            case Autosync:
                displayNotification = AppState.getInstance().getSettings().DisplayAutoSyncSyncOperationsAdNotifications();
                break;
            case InternalOperations:
                displayNotification = AppState.getInstance().getSettings().DisplayNormalSyncOperationsAdNotifications();
                break;
            case Issues:
                displayNotification = AppState.getInstance().getSettings().DisplayIssueSyncOperationsAdNotifications();
                break;
            case Security:
                displayNotification = AppState.getInstance().getSettings().DisplaySecuritySyncOperationsAdNotifications();
                break;
        }
        return displayNotification;
    }
    public static void DisplayNotification(String title, String info, ENotficatonTypes notificationType){
        AndroidNotificationHelper.DisplayNotification(title, info, notificationType, null);
    }

    public static void DisplayNotification(String title, String info, ENotficatonTypes notificationType, Intent intent) {
        try {
            if (StringUtilsNew.IsNullOrEmpty(info) || notificationType == null)
                return;

            //do not display notifications that are not allowed by the user

            boolean displayNotification = displayNotification(notificationType);

            //if the OS does not support post app 26 messages, then we have to lookup if the notifications should be displayed or not
            //for anything after app 26 we will let it up to the OS to decide
            boolean preOsCheck = !CalSyncAndroidNotificationHelper_Post26.isSupported() && !displayNotification;
            if(preOsCheck)
                return;

            //Check which helper we have to use
            boolean useNewNotifications = CalSyncAndroidNotificationHelper_Post26.isSupported();
            if(useNewNotifications)
            {
                CalSyncAndroidNotificationHelper_Post26 helper = new CalSyncAndroidNotificationHelper_Post26();
                helper.CreateNotificationChannels();
                helper.DisplayNotification(title, info, ENotificationChannels.of(notificationType), intent);
            }
            else {
                CalSyncAndroidNotificationHelper_Pre26 helper = new CalSyncAndroidNotificationHelper_Pre26();
                helper.DisplayNotification(info, AndroidNotificationHelper_Pre26.NotificationImportance.of(notificationType), intent);
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error displaying notification");
        }
    }
}
