/*
 * Shows parsed-appointment counts as toasts and plugs this app into the shared user-information
 * display base class. Both static count methods post their work to the main looper, then read
 * AppState for the last active activity when they run. The overrides give the base class its
 * activity, its notification output, a log-file hint runnable and notification handlers.
 * RegisterDisplayInfoEvents subscribes to AppState's event hub and forwards each state or
 * user-information event to the base class handlers.
 */
package com.misario.displaystates;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norteVel.IiCalendar;
import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.misario.notifications.NotificationDisplayTextHelper;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.ObservedAnEventNotify;
import com.galsaRo.MyLogger;
import com.belrivio.NotificationHandler;
import com.valvolia.apps.EKnownApps;
import com.valvolia.notifications.ENotficatonTypes;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.ApplicationUserInformationListener;
import com.valvolia.userinfo.BaseDisplayUserInfos;
import com.norbevik.helper.parser.StatisticsHelper;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;

/**
 * This class is used to display additional informations to users.
 * 
 */
public class DisplayUserInfos extends BaseDisplayUserInfos
{
    /**
     * Displays how much appointments are found inside the parsed webical file.
     * @param calendar - the calendar to extract the appointment count from.
     */
    public static void DisplayParsedCalendarDetails(final IiCalendar calendar)
    {
        try
        {
            // A Handler on the main looper moves the toast work to the UI thread, so callers can
            // be on any thread, such as a parser thread.
            Handler mainHandle = new Handler(Looper.getMainLooper());
            mainHandle.post(new Runnable() {
                @Override
                public void run()
                {
                    // The activity and null checks run when the Runnable executes, not when it is
                    // posted, so an activity closed in between means no toast is shown.
                    if (AppState.getInstance().getIsThereAActivityDisplayed() && calendar!=null)
                    {
                        int count = calendar.GetAppointmentCount();
                        // The localized resource string is a format pattern that gets the count,
                        // for example 12 appointments, through String.format.
                        String displayText = String.format(AppState.getInstance().getLastActiveActivity().getString(R.string.ParseResultAppointmetnCount),count);
                        Toast.makeText(AppState.getInstance().getLastActiveActivity(),displayText,Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            // Only failures in creating the handler or posting reach this catch; exceptions thrown
            // inside run() happen later on the main thread.
            MyLogger.Log(ex,"Error displaying parsed calendar details!");
        }
    }
    
    /**
     * Displays how much appointments are found inside the parsed webical file.
     * @param calendar - the calendar to extract the appointment count from.
     */
    public static void DisplayParsedCalendarDetails(final VCalendarListContainer calendar)
    {
        try
        {
            Handler mainHandle = new Handler(Looper.getMainLooper());
            mainHandle.post(new Runnable() {
                @Override
                public void run()
                {
                	// Counting and the debug log happen before the activity check, so the count is
                	// logged even when no toast can be shown.
                	int count =StatisticsHelper.GetNumberOfVEvents(calendar, false);
                	MyLogger.Debug("The parsed calendar contained appointments count:"+count);
                    
                    if (AppState.getInstance().getIsThereAActivityDisplayed())
                    {
                        String displayText = String.format(AppState.getInstance().getLastActiveActivity().getString(R.string.ParseResultAppointmetnCount),count);
                        Toast.makeText(AppState.getInstance().getLastActiveActivity(),displayText,Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex,"Error displaying parsed calendar details!");
        }
    }
    
	public DisplayUserInfos()
	{
		super(EKnownApps.CalendarSync); //register this app
	}
	
	@Override
	protected void DisplayAsNotification(String message)
	{
        try
        {
            // The title comes from a string resource through DisplayHelper, and the caller's
            // message is the body; any failure is logged and not rethrown.
            AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(R.string.NotificationInternalOperationTitle), message, ENotficatonTypes.InternalOperations);
        }
        catch (Exception ex)
        {
            MyLogger.Log(ex,"Error displaying notification!");
        }
	}

	@Override
	protected boolean isAnActivityDisplayed()
	{
		return AppState.getInstance().getIsThereAActivityDisplayed();
	}

	@Override
	protected Activity getActivity()
	{
		return AppState.getInstance().getLastActiveActivity();
	}

	@Override
	protected Runnable getRunnableToCreateLogfiles()
	{
		// A new DisplayHints instance is created on each call to supply the runnable.
		return new DisplayHints().DisplaySendLogfileHintRunnable();
	}

	@Override
	protected NotificationHandler[] getNotificationHandler()
	{
		return NotificationDisplayTextHelper.getNotificationHandler();
	}

	@Override
	protected void RegisterDisplayInfoEvents()
	{
		// Both listeners are registered under this class's name as the key.
		AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
			
			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent evnt)
			{
				// The base class handles the state event first; only then is it wrapped in an
				// ObservedAnEventNotify and published to the app-internal notification publisher.
				DisplayUserInfos.this.HandleApplicationStateEvent(evnt);
				
				//publish the event to the new notifications framework
				ObservedAnEventNotify notification = new ObservedAnEventNotify(evnt);
				AppOperationNotificationPublisher.PUBLISH().publishNotification(notification);
			}
		});
		AppState.getInstance().getAppEvents().addUserInformationListener(this.getClass().getName(), new ApplicationUserInformationListener() {
			@Override
			public void ApplicationUserInformationListenerEventOccurred(ApplicationUserInformationEvent e)
			{
				// User-information events go only to the base class handler and are not published
				// as notifications.
				DisplayUserInfos.this.HandleApplicationUserInformationEvent(e);
			}
		});
	}
}
