/*
 * Turns progress counts into a localized message and delivers it to the user at a throttled rate.
 * The three public methods pick a string resource and share one private path, which formats the
 * text, fires an application event, then publishes a notification through the subclass hooks.
 */
package com.valvolia.notifications;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.FloodPrevention;

public abstract class BasicOperationInfoNotifications
{
	private FloodPrevention floodPrevention= new FloodPrevention(FloodPrevention.TIMESPAN_TOAST_LONG);
	
	public void NotifyUserAboutExportState(int total, int current)
	{
		NotifyUserAboutState(R.string.ToastExportedAppointments, total, current);
	}
	
	public void NotifyUserAboutImportState(int total, int current)
	{
		NotifyUserAboutState(R.string.ToastImportedAppointments, total, current);
	}
	
	public void NotifyUserAboutRemoveState(int total, int current)
	{
		NotifyUserAboutState(R.string.ToastRemoveAppointments, total, current);
	}
	
	private void NotifyUserAboutState(int messageID, int total, int current)
	{
		try{
			
			// When the flood check refuses, the update is dropped rather than queued.
			if(floodPrevention.isItTime())
			{
				// The resource's first placeholder receives current and the second total, so
				// current 3 and total 10 fill them as 3 then 10.
				String messageToDisplay = String.format(getString(messageID), Integer.valueOf(current), Integer.valueOf(total));

	            fireApplicationState(new ApplicationUserInformationEvent(new Object(), messageToDisplay));

				publishNotification(messageToDisplay);
			}
		}
		catch(Exception e)
		{
			// Failures are logged and swallowed, so progress reporting never interrupts the
			// caller.
			MyLogger.Log(e, "Error displaying user notification about state");
		}
	}

	protected abstract void publishNotification(String message);
	
	protected abstract String getString(int resourceStringId);
	
	protected abstract void fireApplicationState(ApplicationUserInformationEvent event);
}
