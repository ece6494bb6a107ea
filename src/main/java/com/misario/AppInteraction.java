/*
 * Checks the license and looks for app updates, reporting results through the shared AppState
 * event bus. The license check wraps its work in start and finish state events. When the settings
 * report no valid license, it also raises a user information event with a close button and a
 * button that opens the store listing. The update check runs on a new thread. It downloads a text
 * file from the configured URL and compares its first line, read as an integer, with the installed
 * version number.
 */
package com.misario;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valvolia.userinfo.EGlobalApplicationState;

import java.util.List;

public class AppInteraction {
	
	//VARS
	private DeviceInteraction _deviceInteraction = null;
	
	//METHODS
	
	public AppInteraction(){
		// Created once here and reused by every update check for the HTTP download.
		_deviceInteraction = new DeviceInteraction();
	}

    public void CheckForUpdates()
    {
        // The check runs on a background thread so the download does not block the caller. This
        // method returns before the check finishes, so its outcome arrives only as an event or a
        // log entry.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                CheckIfThereIsAnUpdate();
            }
        }).start();
    }
	
	public boolean CheckIfFeatureIsAvailable(){
		//fire event for the upcoming check process
		AppState.getInstance().getAppEvents()
		.fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense, ApplicationStateType.Start, "Checking license information."));

		// Only the settings flag decides the result. Opening the store from the dialog does not
		// change it, so an unlicensed user still gets false.
		boolean userHasLicense = false;
		if(AppState.getInstance().getSettings().GetHasValidLicense())
			userHasLicense = true;
		else{
			//let the user know about licensing issues, offering to open the store page

			final Context appContext = AppState.getInstance().getApplicationContext();

            ApplicationUserInformationEvent information = new ApplicationUserInformationEvent(this, true,
                    appContext.getString(R.string.LicenseProblemMessage));
            information.addDialogButtons(
                    DialogHelperNew.closeButton(appContext),
                    DialogHelperNew.buttonGenerator(appContext, DialogHelperNew.DefaultButtonType.Yes,
                            new Runnable()
                            {
                                @Override
                                public void run() {
                                    Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                    // The activity is started from the application context rather
                                    // than from an activity, so NEW_TASK is required.
                                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    myIntent.setData(Uri.parse("market://details?id=com.misario"));
                                    AppState.getInstance().getApplicationContext().startActivity(myIntent);
                                }
                            }));
			//fire event about this problem
			AppState
			.getInstance()
			.getAppEvents()
			.fireUserInformation(information);

		}

		//fire event for the finish of the license check
		AppState.getInstance()
		.getAppEvents()
		.fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense, ApplicationStateType.Finish, "Finished checking license information."));

		// The finish event fires on both branches before this return, so listeners always see a
		// start and finish pair.
		return userHasLicense;
	}
		
	private void CheckIfThereIsAnUpdate(){
		try{
			boolean checkResult = false;
			// When checking is disabled in settings, checkResult stays false and only the debug
			// log line runs.
			if(AppState.getInstance().getSettings().GetIfAppShouldCheckForAnUpdate()){
				//download version
				List<String> urlContent = _deviceInteraction.DownloadTextFileWithHTTP(AppState.getInstance().getSettings().GetCheckUpdateUrl());
				//check
				if(urlContent.size() > 0)
				{
					// Only the first line is read. For example, content "42" against installed
					// version 41 sets checkResult true, while 42 leaves it false. A non-numeric
					// line throws and is caught below.
					int readVersion = Integer.parseInt(urlContent.get(0));
					if(readVersion > AppState.getInstance().getSettings().GetVersionAsNumber())
						checkResult = true;
				}
			}

            if(checkResult)
                AppState.getInstance().getAppEvents().fireUserInformation(new ApplicationUserInformationEvent(this, true,
                        AppState.getInstance().getApplicationContext().getString(R.string.MessageNewVersionAvailable)));
			
			MyLogger.Log(MessageType.Debug, "New Version check result:"+checkResult);
		}catch(Exception ex){
			// Any download, parse or event failure is logged and swallowed, so the thread ends
			// quietly and the user sees no message.
			MyLogger.Log(ex, "There has been a error comparing server and client version.");
		}
	}
}
