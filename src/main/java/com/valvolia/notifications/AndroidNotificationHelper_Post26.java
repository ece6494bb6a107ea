/*
 * Registers Android 8+ notification channels built from each ENotificationChannels constant, posts
 * notifications into them, and opens the system settings page for one channel. Subclasses supply
 * the context and the activity. Every entry point returns quietly when the platform is older, the
 * context is null or required input is missing, and it logs and swallows any exception.
 * CreateNotificationChannels should run before DisplayNotification, since the platform does not
 * show notifications posted to a channel that was never created.
 */
package com.valvolia.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.galsaRo.MyLogger;
import com.valvolia.autosync.BaseServiceHelper;

import java.util.List;

public abstract class AndroidNotificationHelper_Post26 {

	/**
	 * Static, so one successful creation pass covers every helper instance for the life of the
	 * process.
	 */
	private static boolean haveCreatedChannels;

	/**
	 * True from API 26 (Oreo), the first level with notification channels.
	 */
	public static boolean isSupported()
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
			return false;
		
		return true;
	}
	
	/**
	 * Reports whether this app has registered at least one channel; pre-26 and any failure both
	 * yield false, so callers cannot tell an error from an empty list.
	 */
	public static boolean areAnyNotificationChannelsExisting(Context context)
	{
		if(!isSupported())
			return false;
		
		try{
			
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			List<NotificationChannel> channels = notificationManager.getNotificationChannels();
			
			return channels.isEmpty() ? false : true;

		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error checking if we got any notication channels on the systems, returning false because of this");
			return false;
		}		
	}
	
	public synchronized void CreateNotificationChannels()
	{
		try{
			Context context = getContext();
			
			if(haveCreatedChannels || context == null || !isSupported())
				return;
	
			for(ENotificationChannels channel : ENotificationChannels.values())
			{
				NotificationChannel newChannel = new NotificationChannel(channel.getChannelID(), channel.getChannelName(context), channel.getImportance());
				newChannel.enableLights(channel.enableLights());
				newChannel.enableVibration(channel.enableVibration());
				newChannel.setLightColor(channel.getLightColor());
				newChannel.setLockscreenVisibility(channel.getLockScreenVisibility());
				
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(newChannel);
			}
			
			// Set only after every channel is created, so a throw midway leaves it false and the
			// next call retries the whole loop.
			haveCreatedChannels = true;
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error creating notification channels");
		}
	}
	
	protected void DisplayNotification(String title, String message, ENotificationChannels channel)
	{
		DisplayNotification(title, message, channel, null);
	}

	public synchronized void DisplayNotification(String title, String message, ENotificationChannels channel, Intent onClickIntent)
	{
		try{
			Context context = getContext();
			
			if(!isSupported() || context == null)
				return;		
			
			if(title == null || message == null || channel == null)
			{
				MyLogger.Info("Some notification data way null, dont display it");
				return;
			}
				
			// Auto-cancel removes the notification on tap, only-alert-once keeps later updates to
			// the same ID silent, and the channel's timeout removes it after that many
			// milliseconds.
			Notification.Builder notificationBuilder = new Notification.Builder(context, channel.getChannelID())
					.setContentTitle(title)
					.setContentText(message)
					.setSmallIcon(android.R.drawable.stat_notify_more)
					.setAutoCancel(true)
					.setOnlyAlertOnce(true)
					.setTimeoutAfter(channel.getNotificationTimeout())
					.setStyle(new Notification.BigTextStyle().bigText(message));
			
			if(onClickIntent != null)
			{
				notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, onClickIntent, BaseServiceHelper.getPendingIntentFlag(BaseServiceHelper.getPendingIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT))));
			}
	
			Notification notification = notificationBuilder.build();
	
			NotificationManager notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
			// The ID is the channel's counter value after increaseAndGet; notify replaces any
			// showing notification that has the same ID.
			notificationMgr.notify(channel.getNotificationCounter().increaseAndGet(), notification);
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error displaying notification through channels");
		}
	}
	
	public void openChannelManagementUI(ENotificationChannels channel)
	{
		try{
			Context context = getContext();
			
			if(!isSupported() || context == null || channel == null)
				return;
			
			// Opens the system settings page for this app's given channel; it is started through
			// getActivity rather than getContext.
			final Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
			intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getChannelID());
				
			getActivity().startActivity(intent);
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error opening notification channel config");
		}
	}

	protected abstract Context getContext();
	
	protected abstract Context getActivity();

}
