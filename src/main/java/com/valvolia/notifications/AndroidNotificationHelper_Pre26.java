/*
 * Shows notifications through the support-library NotificationCompat builder on platforms without
 * channels. Subclasses supply the context, app name, small icon and whether to stay silent. Normal
 * messages all share ID 1337, so each new one replaces the last and is dismissed on tap. High
 * messages draw increasing IDs from a static counter shared by all instances, so they accumulate
 * and stay after a tap. Null, blank or under-five-character messages are logged and dropped.
 */
package com.valvolia.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galsaRo.MyLogger;
import com.valvolia.autosync.BaseServiceHelper;
import com.valretor.StringUtilsNew;

import java.util.concurrent.atomic.AtomicInteger;

abstract public class AndroidNotificationHelper_Pre26
{
	private static final int defaultNotificationID = 1337;

	public enum NotificationImportance
	{
		Normal, 
		High;

		/**
		 * Issues and Security map to High, every other type to Normal; a null type throws
		 * NullPointerException at the switch.
		 */
		public static NotificationImportance of(ENotficatonTypes type)
		{
			NotificationImportance returnMe = Normal;
			switch (type)
			{
				case Issues:
				case Security:
				{
					returnMe = High;
					break;
				}
				default:
					break;
			}

			return returnMe;
		}
	}

	protected abstract Context getContext();

	protected abstract String getAppName();

	protected abstract int getNotificationIcon();

	protected abstract boolean useSilentNotifications();

	/**
	 * Starts at the shared normal ID, so the first High notification gets 1338 and the next 1339.
	 */
	private static AtomicInteger individualNotificationID = new AtomicInteger(defaultNotificationID);

	protected void DisplayNotification(String notificationMsg)
	{
		DisplayNotification(notificationMsg, NotificationImportance.Normal);
	}

	protected void DisplayNotification(String notificationMsg, NotificationImportance notificationImportance)
	{
		DisplayNotification(notificationMsg, notificationImportance, null);
	}

	public void DisplayNotification(String notificationMsg, NotificationImportance notificationImportance, Intent intentToStartAfterOnKlickOnNotification)
	{
		final Context context = getContext();

		if (context == null)
			return;

		try
		{
			if (StringUtilsNew.IsNullOrEmpty(notificationMsg, true))
			{
				MyLogger.Info("Notification was empty");
				return;
			}

			if (notificationMsg != null && notificationMsg.length() < 5)
			{
				MyLogger.Info("Notification was too short");
				return;
			}

			// build notification stuff
			PendingIntent contentIntent = null;

			if (intentToStartAfterOnKlickOnNotification != null)
				contentIntent = PendingIntent.getActivity(context, 0, intentToStartAfterOnKlickOnNotification, BaseServiceHelper.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));

			// Before Honeycomb a notification needs a content intent, so an empty Intent fills in
			// when the caller gave none.
			if (contentIntent == null && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				contentIntent = PendingIntent.getActivity(context, 0, new Intent(), BaseServiceHelper.getPendingIntentFlag());

			// If this is an "important" notification, make it sound/vibrate
			NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();

			notificationStyle.setBigContentTitle(getAppName());
			notificationStyle.bigText(notificationMsg);

			android.support.v7.app.NotificationCompat.Builder contentView = new android.support.v7.app.NotificationCompat.Builder(context);
			contentView.setSmallIcon(getNotificationIcon()).setWhen(System.currentTimeMillis()).setOnlyAlertOnce(true).setContentTitle(getAppName()).setContentText(notificationMsg).setStyle(notificationStyle);

			int contrentViewHigh = -1;

			// The silent path turns off vibration, lights and sound and sets defaults to 0.
			// Otherwise defaults is -1, which is Notification.DEFAULT_ALL, so a High message with
			// useSilentNotifications false gets the system sound, vibration and lights.
			if (notificationImportance == NotificationImportance.Normal || useSilentNotifications())
			{
				contentView.setVibrate(new long[]
				{ 0 });
				contentView.setLights(Color.BLACK, 0, 1);
				contentView.setSound(null);

				contrentViewHigh = 0;
			}

			contentView.setDefaults(contrentViewHigh);

			if (contentIntent != null)
				contentView.setContentIntent(contentIntent);

			NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			int notificationID = defaultNotificationID;

			// Normal keeps ID 1337 and auto-cancels; High takes a fresh ID and is not
			// auto-cancelled.
			if (notificationImportance == NotificationImportance.High)
				notificationID = individualNotificationID.addAndGet(1);
			else
				contentView.setAutoCancel(true);

			notificationMgr.notify(notificationID, contentView.build());
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error displaying notification!");
		}
	}
}
