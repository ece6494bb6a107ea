package com.misario;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.misario.appstate.AppState;

/**
 * This class is just a wrapper class to provide a service which parsed the files opened from the context menu!<br> THIS CLASS IS ONLY TEMPORARILY EXECUTED!<br>
 * It's excuted until the ICal parsing is finished. When finished then the service will be stoped.
 */
public class ParseContextService extends Service {

	private static ApplicationStateEvent _tempApplicationStateEvent = null;
	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        MyLogger.Log(MessageType.Debug, "Starting service for parsing of files onpend by the context menu!");
		StartService();
	}

	@Override
	public void onDestroy() {

        MyLogger.Log(MessageType.Debug, "Stopping service for parsing of files opened by the context menu!");
		super.onDestroy();
	}

	/**
	 * This method will start the service for parsing files from the context menu!
	 */
	private void StartService()
	{
		AppState.getInstance().setApplicationContext(this.getApplicationContext());
		RegisterEvents();
		DoParsing();
	}

	/**
	 * This method registeres all required events for closing the service again.
	 */
	private void RegisterEvents()
	{
		AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(),  new ApplicationStateListener() 
		{
			@Override
			public void ApplicationStateEventOccurred(ApplicationStateEvent evt) 
			{
				_tempApplicationStateEvent = evt;
				if(evt.get_applicationState() == ApplicationState.FinishedParsingFileIcs)
				{
					CloseService();
				}
			}
		});
	}

	/**
	 * This method closes the created service again.
	 */
	private void CloseService()
	{
		stopSelf();
	}

	/**
	 * This method performs the parsing of the calendar!
	 */
	private void DoParsing()
	{
		CalendarInteraction iCalendarOperations = new CalendarInteraction(true);
		iCalendarOperations.ParseContextIcs();
	}

	/**
	 * Class for interacting with the main interface of the service.
	 */
	public class LocalBinder extends Binder {
		ParseContextService getService() {
			// Return this service instance so clients can call public methods
			return ParseContextService.this;
		}
	}
}
