/*
 * Starts calendar parsing and import jobs, each on its own background thread, and can chain an
 * import after parsing finishes. Parse methods first clear the parsed data held in the shared
 * AppState singleton. The worker thread then may hold a partial wake lock, runs the feature check
 * through AppInteraction, hands the work to DeviceInteraction, closes any process dialogs and
 * releases the lock. When the constructor registers events, a listener reacts to Finish events of
 * certain parsing states by calling ImportParsedInformations, so parsing is followed by importing
 * without another call.
 */
package com.misario;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.misario.activities.ActivityDisplayFilesICS;
import com.misario.appstate.AppState;
import com.misario.displaystates.ApplicationState;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateListener;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

public class CalendarInteraction
{
	/**
	 * Passing true adds the Finish listener that triggers imports; with false the instance only
	 * starts jobs when asked.
	 */
	public CalendarInteraction(boolean registerEvents)
	{
		if(registerEvents)
		{
			RegisterEvents();
		}
	}
	
	/**
	 * Clears both the web iCal and the iCal collections so results of an earlier run are not mixed
	 * into the next parse; it runs on the caller's thread, before the worker starts.
	 */
	private void ClearParsedData()
	{
		AppState.getInstance().GetParsedData().clearWebiCalsICalendar();
		AppState.getInstance().GetParsedData().cleariCals();
	}
	
	public void HandleSingleSelectedWebIcal()
	{
		ClearParsedData();
		
		// The parse runs off the calling thread; the method returns at once without a result.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Parse single selected webiCal");
				AppState.getInstance().getSettings().LogSettings();
				WakeLock wl = null;
				// The partial wake lock keeps the CPU running with the screen off and is taken
				// only when the sleep-mode setting asks for it; otherwise wl stays null.
				if(AppState.getInstance().getSettings().DisableSleepMode())
				{
					PowerManager pm = (PowerManager) AppState.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
					wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockParseSingleWebIcal");
					wl.acquire();
				}
				
				DeviceInteraction curInteraction = new DeviceInteraction();
				
				AppInteraction appInit = new AppInteraction();
				// If the feature check fails, nothing is parsed, but dialogs are still cleared and
				// the lock released.
				boolean initSuccess = appInit.CheckIfFeatureIsAvailable();
				if(initSuccess)
				{
					curInteraction.HandleSingleSelectedWebiCal();
				}
				if(AppState.getInstance().GetHasDisplayUserInfos())
				{
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				
				// The null check covers the setting being off at start and on now, so release is
				// only tried on a lock this thread acquired.
				if(AppState.getInstance().getSettings().DisableSleepMode() && wl != null)
				{
					wl.release();
				}
			}
		}).start();
	}
	
	/**
	 * Same flow as the single webiCal job, but DeviceInteraction handles every defined webiCal.
	 */
	public void HandleWebiCals()
	{
		ClearParsedData();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Parse defined webicals");
				AppState.getInstance().getSettings().LogSettings();
				WakeLock wl = null;
				if(AppState.getInstance().getSettings().DisableSleepMode())
				{
					PowerManager pm = (PowerManager) AppState.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
					wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockParseDefinedWebicals");
					wl.acquire();
				}
				
				AppInteraction appInit = new AppInteraction();
				DeviceInteraction curInteraction = new DeviceInteraction();
				
				boolean initSuccess = appInit.CheckIfFeatureIsAvailable();
				if(initSuccess)
				{
					curInteraction.HandleWebicals();
				}
				if(AppState.getInstance().GetHasDisplayUserInfos())
				{
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				
				if(AppState.getInstance().getSettings().DisableSleepMode() && wl != null)
				{
					wl.release();
				}
			}
		}).start();
	}
	
	/**
	 * Does not clear parsed data, because it consumes what the parse jobs left; it also skips the
	 * feature check and always runs the import.
	 */
	public void ImportParsedInformations()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Import parsed information");
				AppState.getInstance().getSettings().LogSettings();
				WakeLock wl = null;
				if(AppState.getInstance().getSettings().DisableSleepMode())
				{
					PowerManager pm = (PowerManager) AppState.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
					wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockImportParsed");
					wl.acquire();
				}
				
				DeviceInteraction curInteraction = new DeviceInteraction();

				curInteraction.ImportParsedInformations();
					
				// Database connections are closed after the import and before dialogs are cleared.
				AppDatabaseAccess curAccess = new AppDatabaseAccess();
				curAccess.CloseDatabaseConnections();
				
				if(AppState.getInstance().GetHasDisplayUserInfos())
				{
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				
				if(AppState.getInstance().getSettings().DisableSleepMode() && wl != null)
				{
					wl.release();
				}
			}
		}).start();
	}
	
	/**
	 * Parses the file, attachment or bundled data the app was opened with; unlike the other parse
	 * jobs it keeps web iCal data and clears only the iCal collection, and only after the feature
	 * check passes.
	 */
	public void ParseContextIcs()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Parse context ics file");
				AppState.getInstance().getSettings().LogSettings();
				WakeLock wl = null;
				if(AppState.getInstance().getSettings().DisableSleepMode())
				{
					PowerManager pm = (PowerManager) AppState.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
					wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockParseContextIcs");
					wl.acquire();
				}
				
				DeviceInteraction curInteraction = new DeviceInteraction();
				AppInteraction appInit = new AppInteraction();
				
				// The flag stops a second parse of the same context when this runs again; it is
				// set only after a passed feature check, so a failed check lets a later call
				// retry.
				if(AppState.getInstance().GetParsedData().get_hasAlreadyParsedThisContextMenuInformations() == false)
				{
					if(AppState.getInstance().GetParsedData().get_hasFileOpenContext())
					{
						boolean initSuccess = appInit.CheckIfFeatureIsAvailable();
						if(initSuccess)
						{
							AppState.getInstance().GetParsedData().cleariCals();
							
							// ContextFileType picks the source: File uses the path, Attachment the
							// URI, CompleteCalendarInformations the bundled data; None parses
							// nothing but still sets the flag.
							if(AppState.getInstance().GetParsedData().get_contextFileType() == ContextFileType.File)
							{
								curInteraction.ParseFileIcal(AppState.getInstance().GetParsedData().get_fileContextMenuPath());
							}else if(AppState.getInstance().GetParsedData().get_contextFileType() == ContextFileType.Attachment)
							{
								curInteraction.ParseFileIcal(AppState.getInstance().GetParsedData().get_fileContextMenuUri());
							}else if(AppState.getInstance().GetParsedData().get_contextFileType() == ContextFileType.CompleteCalendarInformations)
							{
								curInteraction.ParseCompleteCalendarFile(AppState.getInstance().GetParsedData().get_contextMenuAllDataInIntent());
							}
							
							AppState.getInstance().GetParsedData().set_hasAlreadyParsedThisContextMenuInformations(true);
						}
						// Dialogs are cleared only in this branch; with no open context, or one
						// already parsed, they are left as they are.
						if(AppState.getInstance().GetHasDisplayUserInfos())
						{
							AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
						}
					}
				}
				
				if(AppState.getInstance().getSettings().DisableSleepMode() && wl != null)
				{
					wl.release();
				}
			}
		}).start();
	}
	
	/**
	 * Does not parse here: it clears old results and opens ActivityDisplayFilesICS.
	 */
	public void ParseIcsFile()
	{
		ClearParsedData();
		
		Intent i = new Intent(AppState.getInstance().getApplicationContext().getApplicationContext(), ActivityDisplayFilesICS.class);
        
		// NEW_TASK is required because the activity is started from the application context, not
		// from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
        AppState.getInstance().getApplicationContext().getApplicationContext().startActivity(i);
	}
	
	public void ParseSelectedIcsFile()
	{
		ClearParsedData();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				MyLogger.Log(MessageType.Debug, "Parse single selected ics file");
				
				WakeLock wl = null;
				if(AppState.getInstance().getSettings().DisableSleepMode())
				{
					PowerManager pm = (PowerManager) AppState.getInstance().getApplicationContext().getSystemService(Context.POWER_SERVICE);
					wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLockParseSelectedIcsFile");
					wl.acquire();
				}
				
				AppState.getInstance().getSettings().LogSettings();
				DeviceInteraction curInteraction = new DeviceInteraction();
				
				AppInteraction appInit = new AppInteraction();
				boolean initSuccess = appInit.CheckIfFeatureIsAvailable();
				if(initSuccess)
				{
					
					// GetElementsAndClear takes the selected files and empties the selection, so
					// each selection is parsed once; an empty array parses nothing.
					FileComplex[] parsedFileComplexes = (FileComplex[])AppState.getInstance().GetParsedData().getSelecteCalendarFiles().GetElementsAndClear();
					for (FileComplex fileComplex : parsedFileComplexes) {
						curInteraction.ParseFileIcal(fileComplex);
					}
				}
				if(AppState.getInstance().GetHasDisplayUserInfos())
				{
					AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
				}
				
				if(AppState.getInstance().getSettings().DisableSleepMode() && wl != null)
				{
					wl.release();
				}
			}
		}).start();
	}
	
	private void RegisterEvents()
	{
		AppState.getInstance().getAppEvents().addStateListener(this.getClass().getName(), new ApplicationStateListener() {
			
			@Override
			public void applicationStateEventOccurred(ApplicationStateEvent event) {
				
				// Only Finish events matter; every other event type is ignored.
				if(event.getType() != ApplicationStateType.Finish)
				{
					return;
				}
				
				// With auto-import on, a finished HandleAllConfigs, ParsingDataFile or
				// ParsingSingleSelectedWebIcal starts an import.
				if(((EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.HandleAllConfigs)
						|| EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.ParsingDataFile)
						|| event.get_applicationState() == ApplicationState.ParsingSingleSelectedWebIcal)
						&& AppState.getInstance().getSettings().GetIfAutoimportIsActive()))
				{
					ImportParsedInformations();
				}
				// With auto-import off but the alternative setting on, only HandleAllConfigs or
				// ParsingSingleSelectedWebIcal trigger an import, not ParsingDataFile; the two
				// conditions exclude each other, so one event starts at most one import.
				if((EGlobalApplicationState.isEquals(event.get_applicationState(), EGlobalApplicationState.HandleAllConfigs) || event.get_applicationState() == ApplicationState.ParsingSingleSelectedWebIcal)
						&& AppState.getInstance().getSettings().GetIfAutoimportIsActive() == false
						&& AppState.getInstance().getSettings().alternativeAutoImport())
				{
					
					ImportParsedInformations();
				}
			}
		});
	}
}
