/*
 * Runs five calendar maintenance jobs (clear, clone, duplicate removal, removal of old
 * appointments and restoring deleted appointments), each on its own background thread so the
 * calling method returns at once. Every job follows the same sequence: take a wake lock, log the
 * settings, fire a Start application state, do the work through DeviceCalendarInteraction or the
 * export and removal helpers, then fire the matching Finish state in a finally block. After that
 * it clears open process dialogs and sends a completion notice. The shared AppState singleton is
 * the only channel to the rest of the app; callers learn the outcome only through these events and
 * toasts, never through a return value.
 */
package com.misario.useraction;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.deviceappointmentexporting.ExportAppointmentSync;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.misario.displaystates.ApplicationState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.draritra.SingleValueResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each public method starts an independent thread, so two calls started close together can run
 * their jobs at the same time against the same calendar.
 */
public class CalendarManagementUserAction extends  BaseUserAction
{
	/**
	 * This will clear a specific calendar.
     */
	public void ClearCalendar(final CalendarIdentifier calendarobject)
	{
		// The thread is started and never joined, so this method returns before any calendar work
		// begins.
		Thread t = new Thread(new Runnable() 
		{
            @Override
            public void run() 
            {
        		MyLogger.Log(MessageType.Debug, "Cleaning calendar.");
                	try 
            		{
            			// The tag names the job; the outer finally releases the lock on every
            			// path, including when a later step throws.
            			AcquireWakeLock("CleanCalendar");
            			
            			// Writes the current settings to the log before the job, so a job's log
            			// entries can be read against the configuration it ran with.
            			AppState.getInstance().getSettings().LogSettings();
            			
	            		try 
	                	{
	            			// This Start event is paired with the Finish event in the finally
	            			// block below, so state listeners always see the job end, even when
	            			// clearing fails.
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.CleaningCalendar, ApplicationStateType.Start, "Cleaning up calendar."));
	            			
	            			DeviceCalendarInteraction dci = new DeviceCalendarInteraction();
	            			dci.clearCalendar(calendarobject);
			            } 
	                	catch(Exception ex) 
	                	{
			                // The inner catch only logs the failure, so the dialog cleanup and the
			                // completion notice below still run after a failed clear.
			                MyLogger.Log(ex, "Error during cleaning up specific calendar!");
	                	}
	            		finally
	            		{
	        				AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.CleaningCalendar, ApplicationStateType.Finish, "Finished cleaning up calendar."));
	        			}
	            		
	            		// Dialogs are cleared only when a display user info target is registered;
	            		// without that check, getDisplayUserInfos could be reached with nothing to
	            		// clear.
	            		if(AppState.getInstance().GetHasDisplayUserInfos())
	            		{
	            			AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
	            		}
	            		
	            		// Here this refers to the anonymous Runnable, not the user action, so the
	            		// Runnable is the event source.
	            		ApplicationUserInformationEvent userInfo = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastCleanCalendarFinished));
	            		AppState.getInstance().getAppEvents().fireUserInformation(userInfo);
            		}
                    catch(Exception ex)
                    {
                    	MyLogger.Log(ex, "Error during cleaning up specific calendar!");
                    }
                    finally
                    {
        				// We need to release the wakedlocks in any case.
        				ReleaseWakeLock();
                    }
            	}
            });
                    
        t.start();
	}
	
	/**
	 * This will clone a specific calendar.
     */
	public void CloneCalendar(final CalendarObject calendarobject)
	{
		// Unlike the other jobs, this one takes a CalendarObject rather than a CalendarIdentifier,
		// because cloneCalendar is given the full object.
		Thread t = new Thread(new Runnable() 
		{
            @Override
            public void run() 
            {
        		MyLogger.Log(MessageType.Debug, "Cloning calendar.");
                	try 
            		{
            			AcquireWakeLock("CloneCalendar");
            			
            			AppState.getInstance().getSettings().LogSettings();
            			
	            		try 
	                	{
	            			// The ApplicationState constant is used as spelled; its Finish
	            			// counterpart in the finally block below must use the same constant
	            			// for listeners to match the pair.
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.CloingCalendar, ApplicationStateType.Start, "Cloning the calendar."));
		            			
			                DeviceCalendarInteraction dci = new DeviceCalendarInteraction();
			                dci.cloneCalendar(calendarobject);
			            } 
	                	catch(Exception ex) 
	                	{
			                // A failed clone is only logged, and the user still receives the
			                // clone-finished notice below.
			                MyLogger.Log(ex, "Error during cloning up specific calendar!");
	                	}
	            		finally
	            		{
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.CloingCalendar, ApplicationStateType.Finish, "Finished cloning the calendar."));
	            		}
	            		
	            		if(AppState.getInstance().GetHasDisplayUserInfos())
	            		{
	            			AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
	            		}
	            		
	            		ApplicationUserInformationEvent userInfo = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastCloneCalendarFinished));
	            		AppState.getInstance().getAppEvents().fireUserInformation(userInfo);
            		}
                    catch(Exception ex)
                    {
                    	MyLogger.Log(ex, "Error during cloning specific calendar!");
                    }
                    finally
                    {
        				// We need to release the wakedlocks in any case.
        				ReleaseWakeLock();
                    }
            	}
            });
                    
        t.start();
	}
	
	/**
	 * Remove duplicate entry appointment (if any).
     */
	public void RemoveDuplicateAppointments(final CalendarIdentifier calendarobject)
	{
		// Duplicate detection and removal both run on this background thread; nothing is removed
		// on the calling thread.
		Thread t = new Thread(new Runnable() 
		{
            @Override
            public void run() 
            {
        		MyLogger.Log(MessageType.Debug, "Remove duplicate appointments");
            	
                	try 
            		{
            			AcquireWakeLock("CalendarClearUpDuplicateAppointments");
            			
            			AppState.getInstance().getSettings().LogSettings();
            			
	            		try 
	                	{
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingDuplicateAppointments, ApplicationStateType.Start, "Removing duplicate appointments."));
	            			
	            			ExportAppointmentSync s = new ExportAppointmentSync();
	            			// The export supplies, for each appointment, its parsed event
	            			// container and its matching app database appointment; the duplicate
	            			// check needs the first and the removal needs the second.
	            			SingleValueResult<List<ExportResult>> appointmentsForSync = s.exportAppointmentForSync(calendarobject, null, false, false, ExportAppointmentSync.ExportTimezone.TryUsingDeviceLocalTimezone);
	            			
	            			// When the export reports errors, the whole duplicate pass is skipped,
	            			// but the Finish state and the finished notice are still sent.
	            			if(appointmentsForSync.haveErrorsOccured())
	            			{
	            				MyLogger.Error("Some error was observed during the appointment export, stopping dupliate removal");
	            			}
	            			else
	            			{
		            			List<ExportResult> ar = appointmentsForSync.getResult();
		            			
		            			// The set holds the key of every appointment seen so far, so the
		            			// first appointment with a given key is kept and only later ones
		            			// are removed.
		            			Set<String> appmanagement = new HashSet<String>();
		            			
		            			for (ExportResult aExportResult : ar)
			            		{
			            			VEventContainer tmpVEventCont = aExportResult.getvEventContainer();
	            					
			            			// Appointments with equal end, rule, start, summary and description count as duplicates
			            			String currentHash = "";
			            			
			            			// Example key: end E, rule R, start S, summary Lunch and
			            			// description empty give "E|R|S|Lunch|". A missing value turns
			            			// into the text null through string concatenation, so two
			            			// appointments that both lack a rule still match.
			            			Object dtEnd = ParserDetailsAccessHelper.getMainVEventEnd(tmpVEventCont, null, null);
			            			currentHash += (dtEnd + "|");
			            			
			            			String rule = ParserDetailsAccessHelper.getMainVEventRRule(tmpVEventCont);
			            			currentHash += (rule + "|");
			            			
			            			Object dtStar = ParserDetailsAccessHelper.getMainVEventStart(tmpVEventCont, null, null);		            			 
			            			currentHash += (dtStar + "|");
			            			
			            			String summaryText = ParserDetailsAccessHelper.getMainVEventSummaryText(tmpVEventCont);		            			
			            			currentHash += (summaryText + "|");
			            			
			            			String description = ParserDetailsAccessHelper.getMainVEventDescriptionText(tmpVEventCont);		            			
			            			currentHash += (description);
			            			
			            			// HashSet.add returns false when the key is already present,
			            			// which marks the current appointment as a repeat of an
			            			// earlier one in list order.
			            			boolean wasAdded = appmanagement.add(currentHash);
			            			
			            			// Only the later copy is removed, using its database
			            			// appointment's source calendar URI and removing its children
			            			// too. Which copy survives therefore depends on the order of
			            			// the export list.
			            			if(!wasAdded)
			            			{			            			
			            				// Now it could be a duplicate entry
			            				RemoveAndroidDBEntry.RemoveAppointment(aExportResult.getMatchingAppDatabaseAppointment().getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);		            				
			            			}
			            		}
	            			}
	            			
	            		} 
	                	catch(Exception ex) 
	                	{
	                		MyLogger.Log(ex, "Error during removing duplicates!");
	                	}
	            		finally
	            		{
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RemovingDuplicateAppointments, ApplicationStateType.Finish, "Finished removing duplicates."));
	            		}
	            		
	            		if(AppState.getInstance().GetHasDisplayUserInfos())
	            		{
	            			AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
	            		}
	            		
	            		ApplicationUserInformationEvent userInfo = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastRemoveDuplicateCalendarAppointmentFinished));
	            		AppState.getInstance().getAppEvents().fireUserInformation(userInfo);
            		}
                    catch(Exception ex)
                    {
                    	MyLogger.Log(ex, "Error during duplicate appointment cleanup.");
                    }
                    finally
                    {
        				// We need to release the wakedlocks in any case.
        				ReleaseWakeLock();
                    }
            	}
            });
                    
        t.start();
	}
	
	/**
	 * Remove old appointments, older than the given date.
     */
	public void RemoveOldAppointments(final CalendarIdentifier calendarobject, final Date deleteOlderThen)
	{
		Thread t = new Thread(new Runnable() 
		{
            @Override
            public void run() 
            {
        		// The calendar and the date are joined into the log text through their toString
        		// forms.
        		MyLogger.Log(MessageType.Debug, "Remove calendar " + calendarobject + " appointments, older then." + deleteOlderThen);
            	
                	try 
            		{
            			AcquireWakeLock("CalendarRemoveOldAppointments");
            			
            			AppState.getInstance().getSettings().LogSettings();
            			
	            		try 
	                	{
	            			// This job reuses the CleaningCalendar state and messages of
	            			// ClearCalendar, so listeners cannot tell the two jobs apart by state
	            			// alone.
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.CleaningCalendar, ApplicationStateType.Start, "Cleaning up calendar."));
	            			
	            			DeviceCalendarInteraction dci = new DeviceCalendarInteraction();
	            			
	            			// The returned count decides which of the two toasts below is shown.
	            			int appcount = dci.RemoveOldAppointments(calendarobject, deleteOlderThen);
	            			
	            			// For example, a count of 3 shows the count-report toast with "3". A
	            			// count of 0, or a negative value, shows the nothing-removed toast
	            			// with the cutoff date instead.
	            			if(appcount>0)
	            			{
	            				DisplayHints.DisplayToast(R.string.CleanupAppointmentsCountReport, Integer.toString(appcount));
	            			}
	            			else
	            			{
	            				// The date pattern comes from a string resource in another
	            				// package's R class, so the cutoff date appears in the localized
	            				// short date-time format.
	            				String format = DisplayHelper.HELPER.GetStringForId(com.valvolia.calendarcontactsyncui.R.string.LocalDateTimeShort);
			        			SimpleDateFormat df = new SimpleDateFormat(format);
			        			String rStartDate = df.format(deleteOlderThen);	            				
	            				DisplayHints.DisplayToast(R.string.CleanupAppointmentsNothingRemovedReport, rStartDate);
	            			}
			            } 
			            catch(Exception ex) 
			            {
			                MyLogger.Log(ex, "Error during specifc calendar remove old appointments!");
			            }
			            finally
			        	{
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.CleaningCalendar, ApplicationStateType.Finish, "Finished cleaning up calendar."));
			        	}
	            		
	            		if(AppState.getInstance().GetHasDisplayUserInfos())
	            		{
	            			AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
	            		}
	            		
	            		// After the toast above, the user also receives the generic clean-finished
	            		// notice, on success and on failure alike.
	            		ApplicationUserInformationEvent userInfo = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastCleanCalendarFinished));
	            		AppState.getInstance().getAppEvents().fireUserInformation(userInfo);
            		}
                    catch(Exception ex)
                    {
                    	MyLogger.Log(ex, "Error during specifc calendar clean up!");
                    }
                    finally
                    {
        				// We need to release the wakedlocks in any case.
        				ReleaseWakeLock();
                    }
            	}
            });
                    
        t.start();
	}
	
	/**
	 * Restores deleted appointments of the given calendar in the background, using the same wake
	 * lock, Start/Finish state and notice sequence as the other jobs.
	 */
	public void RevertDeltedAppointmentsCalendar(final CalendarIdentifier calendarobject)
	{
		Thread t = new Thread(new Runnable() 
		{
            @Override
            public void run() 
            {
        		MyLogger.Log(MessageType.Debug, "Revert deleted appointment calendar.");
                	try 
            		{
            			AcquireWakeLock("RevertDeletedAppointmentsCalendar");
            			
            			AppState.getInstance().getSettings().LogSettings();
            			
	            		try 
	                	{
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RestoringDeletedAppointments, ApplicationStateType.Start, "Restore deleted appointments."));
			                DeviceCalendarInteraction dci = new DeviceCalendarInteraction();
			
			                // Any exception from the restore is logged in the catch below; the
			                // Finish state and the restore-finished notice still follow.
			                dci.revokeDeletedAppointments(calendarobject);
			            } 
	                	catch(Exception ex) 
	                	{
			                MyLogger.Log(ex, "Error during revert delted appointments specific calendar!");
	                	}
	            		finally
	            		{
	            			AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(ApplicationState.RestoringDeletedAppointments, ApplicationStateType.Finish, "Finished restoring deleted appointments."));
	            		}
	            		
	            		if(AppState.getInstance().GetHasDisplayUserInfos())
	            		{
	            			AppState.getInstance().getDisplayUserInfos().ClearAllProcessDialogs();
	            		}
	            		
	            		ApplicationUserInformationEvent userInfo = new ApplicationUserInformationEvent(this, false, DisplayHelper.HELPER.GetStringForId(R.string.ToastRestoreDeleteCalendarFinished));
	            		AppState.getInstance().getAppEvents().fireUserInformation(userInfo);
            		}
                    catch(Exception ex)
                    {
                    	// This catch handles failures in the dialog cleanup or the notice, after
                    	// the Finish state has already been fired.
                    	MyLogger.Log(ex, "Error during revert delted appointments specific calendar!");
                    }
                    finally
                    {
        				// We need to release the wakedlocks in any case.
        				ReleaseWakeLock();
                    }
            	}
            });
                    
        t.start();
	}
}
