package com.valvolia.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.base.Counter;
import com.valvolia.calendarcontactsyncui.R;

import java.util.concurrent.TimeUnit;

public enum ENotificationChannels
{
	Issues(R.string.NoptificationChannelIssues, "NotificationChannelID_ProblemDetected", NotificationManager.IMPORTANCE_LOW, TimeUnit.HOURS.toMillis(6)),
	InternalOperations(R.string.NoptificationChannelNormal, "NotificationChannelID_InternalOperation", NotificationManager.IMPORTANCE_NONE), 
	Autosync(R.string.NoptificationChannelAutoSync, "NotificationChannelID_SyncStatus", NotificationManager.IMPORTANCE_NONE),
	Security(R.string.NoptificationChannelSecurity, "NotificationChannelID_Security", NotificationManager.IMPORTANCE_MAX, TimeUnit.DAYS.toMillis(1));
	
	private static final int CHANNEL_NOTIFICATION_COUNTER_MAX = 5;
	
	private final String channelID;
	private final int channelNameRID;
	private final Counter notificationCounter;
	private final int importance;
	
	private boolean enableLights = false;
	private boolean enableVibration = false;	

	private int lightColor = Color.BLACK;
	private long notificationTimeoutMs = 30 * 60 * 1000;
	private int lockScreenVisibility = NotificationCompat.VISIBILITY_PRIVATE;
	
	/**
	 * Constructor without timeout
	 * @param channelNameRID
	 * @param channelID
	 * @param importance
	 */
	private ENotificationChannels(int channelNameRID, String channelID, int importance)
	{
		this.channelID = channelID;
		this.channelNameRID = channelNameRID;
		this.importance = importance;
		
		this.notificationCounter = Counter.of(ordinal() * 10, (ordinal() * 10) + CHANNEL_NOTIFICATION_COUNTER_MAX);
	}
	
	/**
	 * Constructor with timeout
	 * @param channelNameRID
	 * @param channelID
	 * @param importance
	 * @param notificationTimeoutMs
	 */
	private ENotificationChannels(int channelNameRID, String channelID, int importance, long notificationTimeoutMs)
	{
		this(channelNameRID, channelID, importance);
		
		this.notificationTimeoutMs = notificationTimeoutMs;
	}

	/**
	 * Constructor with timeout and lock screen visibility
	 * @param channelNameRID 
	 * @param channelID
	 * @param importance
	 * @param notificationTimeoutMs
	 * @param lockScreenVisibility
	 */
	private ENotificationChannels(int channelNameRID, String channelID, int importance, long notificationTimeoutMs, int lockScreenVisibility)
	{
		this(channelNameRID, channelID, importance, notificationTimeoutMs);
		
		this.lockScreenVisibility = lockScreenVisibility;
	}
	
	/**
	 * Constructor with timeout, lock screen visibility and notification customization
	 * @param channelNameRID 
	 * @param channelID
	 * @param importance
	 * @param notificationTimeoutMs
	 * @param lockScreenVisibility
	 * @param enableLights
	 * @param lightColor
	 * @param enableVibration
	 */
	private ENotificationChannels(int channelNameRID, String channelID, int importance, long notificationTimeoutMs, int lockScreenVisibility, boolean enableLights, int lightColor, boolean enableVibration)
	{
		this(channelNameRID, channelID, importance, notificationTimeoutMs, lockScreenVisibility);

		this.lightColor = lightColor;
		this.enableLights = enableLights;
		this.enableVibration = enableVibration;
	}
	
	/**
	 * @return the enableLights
	 */
	public boolean enableLights() {
		return enableLights;
	}
	
	/**
	 * @return the enableVibration
	 */
	public boolean enableVibration() {
		return enableVibration;
	}

	/**
	 * @return the channelID
	 */
	public String getChannelID() {
		return channelID;
	}
	
	/**
	 * @param context the context from which to take the string resources
	 * @return the channel name, or an empty string without context
	 */
	public String getChannelName(Context context) {
		
		if(context == null)
			return "";
		
		return context.getString(channelNameRID);
	}

	/**
	 * @return the importance
	 */
	public int getImportance() {
		return importance;
	}

	/**
	 * @return the lightColor
	 */
	public int getLightColor() {
		return lightColor;
	}

	/**
	 * @return the lockScreenVisibility
	 */
	public int getLockScreenVisibility() {
		return lockScreenVisibility;
	}

	/**
	 * @return the notificationCounter
	 */
	public Counter getNotificationCounter() {
		return notificationCounter;
	}

	/**
	 * @return the notificationTimeoutMs
	 */
	public long getNotificationTimeout() {
		return notificationTimeoutMs;
	}

	public static ENotificationChannels getChannelForForgroundAutoSyncServiceNotificaton()
	{
		return ENotificationChannels.Autosync;
	}
	
	static public ENotificationChannels of(ENotficatonTypes type)
	{
		ENotificationChannels channel = ENotificationChannels.InternalOperations;
		switch (type) {
		case Autosync:
		{
			channel = ENotificationChannels.Autosync;
			break;
		}
		case Issues:
		{
			channel = ENotificationChannels.Issues;
			break;
		}
		case Security:
		{
			channel = ENotificationChannels.Security;
			break;
		}
		default:
			break;
		}
		
		return channel;
	}
}
