package com.valvolia.notifications;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.FloodPrevention;

public abstract class BasicOperationInfoNotifications
{
	private FloodPrevention floodPrevention= new FloodPrevention(3500);
	
	public void NotifyUserAboutExportState(int issues, int numberOfSuccessfully)
	{
		NotifyUserAboutState(R.string.ToastExportedAppointments, issues, numberOfSuccessfully);
	}
	
	public void NotifyUserAboutImportState(int issues, int numberOfSuccessfully)
	{
		NotifyUserAboutState(R.string.ToastImportedAppointments, issues, numberOfSuccessfully);
	}
	
	public void NotifyUserAboutRemoveState(int issues, int numberOfSuccessfully)
	{
		NotifyUserAboutState(R.string.ToastRemoveAppointments, issues, numberOfSuccessfully);
	}
	
	private void NotifyUserAboutState(int messageID, int issues, int numberOfSuccessfully)
	{
		try{
			
			if(floodPrevention.isItTime())
			{
				String messageToDisplay = String.format(getString(messageID), Integer.valueOf(numberOfSuccessfully), Integer.valueOf(issues));

	            fireApplicationState(new ApplicationUserInformationEvent(new Object(), messageToDisplay));

				publishNotification(messageToDisplay);
			}
		}
		catch(Exception e)
		{
			MyLogger.Log(e, "Error displaying user notification about state");
		}
	}

	protected abstract void publishNotification(String message);
	
	protected abstract String getString(int resourceStringId);
	
	protected abstract void fireApplicationState(ApplicationUserInformationEvent event);
}
