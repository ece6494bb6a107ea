package com.misario.displayuserinfos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.misario.library.R;
import com.valretor.StringUtilsNew;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {
    private static final int defaultNotificationID = 1337;
    private static AtomicInteger individualNotificationID = new AtomicInteger(defaultNotificationID);

    public static void DisplayNotification(String message)
    {
        NotificationHelper.DisplayNotification(message, NotificationImportance.Normal);
    }

    public static void DisplayNotification(String message, NotificationImportance importance)
    {
        NotificationHelper.DisplayNotification(message, importance, null);
    }

    public static void DisplayNotification(String message, NotificationImportance importance, Intent notificationIntent)
    {
        try {
            if (StringUtilsNew.IsNullOrEmpty(message, true)) {
                MyLogger.Info("Notification was empty");
                return;
            }
            if (message != null) {
                if (message.length() < 5)
                {
                    MyLogger.Info("Notification was too short");
                    return;
                }
            }

            PendingIntent resultPendingIntent = null;
            if(notificationIntent != null) {
                resultPendingIntent = PendingIntent.getActivity(AppState.getInstance().getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(DisplayHelper.GetStringForId(R.string.app_name));
            bigTextStyle.bigText(message);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(AppState.getInstance().getApplicationContext());
            mBuilder.setSmallIcon(getNotificationIcon())
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .setContentTitle(DisplayHelper.GetStringForId(R.string.app_name))
                    .setContentText(message)
                    .setStyle(bigTextStyle);
            //Only high importance notifications alert, unless silent notifications are configured
            if(importance == NotificationImportance.Normal || AppState.getInstance().getSettings().GetSilentNotifcations())
            {
                //Druckvibration
                mBuilder.setVibrate(new long[1]);
                //Lediglich LED einschalten.
                mBuilder.setLights(0xFF000000, 0, 1);
                //Ton ausschalten.
                mBuilder.setSound(null);
                mBuilder.setDefaults(0);
            }
            else {
                mBuilder.setDefaults(Notification.DEFAULT_ALL);
            }
            if(resultPendingIntent != null) {
                mBuilder.setContentIntent(resultPendingIntent);
            }
            NotificationManager mNotifyMgr =
                    (NotificationManager) AppState.getInstance().getApplicationContext().getSystemService(AppState.getInstance().getApplicationContext().NOTIFICATION_SERVICE);

            //Put default notification in list (but allow distinguishing of them)
            int NotificationID = defaultNotificationID;
            if(importance == NotificationImportance.High)
            {
                NotificationID = individualNotificationID.addAndGet(1);
            }
            else
            {
                //Add auto cancel for normal messages.
                mBuilder.setAutoCancel(true);
            }

            boolean disabledToDisplayNotifications = AppState.getInstance().getSettings().GetNeverDisplayNotifications();
            if(!disabledToDisplayNotifications || importance == NotificationImportance.High) {
                mNotifyMgr.notify(NotificationID, mBuilder.build());
            }
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error displaying notification!");
        }
    }

    private static int getNotificationIcon()
    {
        boolean useWhiteIcon=(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification : R.drawable.icon;
    }

    public static enum NotificationImportance
    {
        Normal,
        High
    }
}
