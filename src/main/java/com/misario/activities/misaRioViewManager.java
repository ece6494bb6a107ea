/*
 * Carries out the actions the main activity passes on: opening the export, file-parse and
 * guided-import screens, syncing web calendars, importing directly, saving the log, hinting at
 * sending it, and running startup checks. Import chooses its path from the parsed-data state held
 * in the AppState singleton. StartUp shows hint dialogs on a new thread, then runs the update
 * checks on the calling thread. Most actions log their own exceptions; SaveLog, SendLogToDev and
 * the update checks in StartUp do not.
 */
package com.misario.activities;

import android.content.Intent;
import android.os.Handler;

import com.misario.AppInteraction;
import com.misario.activities.newui.ActivityGuidedImport;
import com.misario.activities.newui.support.MainScreenDialogs;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.logger.LoggerHelper;
import com.misario.library.R;
import com.misario.useraction.ComplexUpdateUser;
import com.misario.useraction.ImportUserAction;
import com.misario.useraction.WebiCalUserAction;
import com.galsaRo.MyLogger;
import com.valvolia.network.ComplexConfigSyncMode;

// handles the communication between ui and the rest.
public class misaRioViewManager {

	/**
	 * The activity serves as the context for starting screens and is held for the whole life of
	 * the manager.
	 */
	private misaRio _view = null;

	private Handler _uiHandler = null;

	public misaRioViewManager(misaRio view, Handler uiHandler) {
		_view = view;
		_uiHandler = uiHandler;
	}

	private void CheckButtonState() {
		try {
			_uiHandler.post(new Runnable() {

				@Override
				public void run() {
				}
			});
		} catch (Exception e) {
			MyLogger.Log(e, "Error checking button state.");
		}
	}

	// checks for any important updates so that we can inform
	// the user.
	private void CheckForUpdates() {
		// Both checks run synchronously on the caller's thread, which is the UI thread when
		// StartUp is reached from the activity's delayed runnable.
		new ComplexUpdateUser().CheckForComplexAppUpdates();
		AppInteraction interaction = new AppInteraction();
		interaction.CheckForUpdates();
	}

	public void Export() {
		try {
			Intent exportCalendarActivity = new Intent(_view, ActivityExportCalendarList.class);
            _view.startActivity(exportCalendarActivity);
		} catch (Exception e) {
			MyLogger.Log(e, "Error during export/backup.");
		}
	}

	public void HandleWebiCals() {
		try {
			// start handling of all webicals.
			new WebiCalUserAction().HandleAllWebiCals(ComplexConfigSyncMode.ManualSyncMode);
		} catch (Exception e) {
			MyLogger.Log(e, "Error during handle webicals.");
		}
	}

	public void Import() {
		try {
			// With no parsed data, only a warning dialog appears. Otherwise the flag below decides
			// between the guided import screen and importing the parsed data straight away.
			if (AppState.getInstance().GetParsedData().isCalendarDataAvailableForImport()) {
				
				// check if we should import webicals or not
				if (AppState.getInstance().GetParsedData().isNoneWebiCalDataAvailableForImport()){
					// start Wizard activity
					Intent myIntent = new Intent(_view, ActivityGuidedImport.class);
					_view.startActivity(myIntent);
				}else{
					ImportUserAction action = new ImportUserAction();
					action.ImportPreviouslyParserOnlineAndOfflinceData();
				}
				
			} else {
				DisplayHints hints = new DisplayHints();
				hints.DisplayOKDialog(R.string.DialogImportNotAvailableWarning);
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error during import.");
		}
	}

	public void ParseLocalFiles() {
		try {
			// Started from the application context rather than the activity, which is why
			// FLAG_ACTIVITY_NEW_TASK is added before starting it.
			Intent myIntent = new Intent(AppState.getInstance()
					.getApplicationContext().getApplicationContext(),
					ActivityDisplayFilesICS.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppState.getInstance().getApplicationContext()
					.getApplicationContext().startActivity(myIntent);
		} catch (Exception e) {
			MyLogger.Log(e, "Error during parse local files.");
		}
	}

	public void SaveLog() {
		LoggerHelper logger = new LoggerHelper();

		logger.SaveLog();
	}

	public void SendLogToDev() {
		DisplayHints hints = new DisplayHints();
		hints.DisplaySendLogfileHint();
	}

	public void StartUp() {
		Servicehelper(AppState.getInstance().getSettings().DisplayFirstStartHint());

		// The hint dialogs run on a separate thread so that StartUp returns without waiting for
		// them.
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				MainScreenDialogs dialogs = new MainScreenDialogs();
				dialogs.DisplayJellyBeanBugHint();
				dialogs.DisplayTestReleaseHint();
			}
		}).start();
		
		// Called right after the thread starts, without waiting for the dialogs to finish.
		CheckButtonState();
		CheckForUpdates();
	}

	private void Servicehelper(boolean firstStartup) {
	}

}
