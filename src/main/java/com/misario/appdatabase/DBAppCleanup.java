/*
 * Removes appointments that were synced from a WebiCal entry but whose source entry is no longer
 * present and not deleted in the assigned device calendar. CleanUpWebiCalElements loads the parent
 * appointments that the app database holds for a WebiCal entry. It passes them to CleanUp together
 * with the entry's assigned calendar. CleanUp builds the set of not-deleted parent appointment
 * URIs in that calendar. For each stored appointment whose source URI is outside that set, it
 * removes the device appointment with its attendees, organizer and alarms, and the flag decides
 * whether the app database record and its children go too.
 */
package com.misario.appdatabase;

import android.net.Uri;

import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.access.LoadStyle;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.SingleValueResult;

import java.util.HashSet;
import java.util.List;

public class DBAppCleanup {

	/**
	 * The last flag controls only whether the app database record is removed as well; the device
	 * entries are removed either way.
	 */
	private static void CleanUp(DBWebiCalEntry accessingWebiCalEntry, CalendarIdentifier relevantIdentifier, List<AppDBAppointmentNew> dbAppointmentsToCheckForCleanup, boolean deleteButDontCleanIfPresent)
	{
		if(relevantIdentifier==null || dbAppointmentsToCheckForCleanup==null)
		{
			MyLogger.Warn("Calendar or entries to clean up was null, stopping cleanup.");
			return;
		}
		
		MyLogger.Log(MessageType.Info, "Cleaning up app db entrys and database, total entrycount:" + dbAppointmentsToCheckForCleanup.size());
		AppAppointmentDatabaseAccess appAppoint=new AppAppointmentDatabaseAccess();
		AppointmentFlagHandling flagHandling=new AppointmentFlagHandling();
		int countRemovedAndroidDBEntries=0; 
		// If building this set reports errors, no entry is removed and only an error is logged.
		SingleValueResult<HashSet<Uri>> inCalendarButNotDeletedEntries=flagHandling.CreateParentAppointmentUriListNotDeleted(relevantIdentifier);
		if(inCalendarButNotDeletedEntries.haveErrorsOccured()==false)
		{
			HashSet<Uri> tempEntries=inCalendarButNotDeletedEntries.getResult();
			
			for(AppDBAppointmentNew tempApp:dbAppointmentsToCheckForCleanup)
			{
				// Entries without a source calendar URI cannot be compared, so they are skipped
				// and not counted.
				if(tempApp==null||tempApp.getAndroidAppointmentSourceCalendarUri()==null)
					continue;
				//Entries no longer present in the calendar are removed
				if(tempEntries.contains(tempApp.getAndroidAppointmentSourceCalendarUri())==false)
				{
					// Example: with 10 entries and 3 source URIs missing from the set, the counter
					// ends at 3 and the log reads "3 entries of 10".
					countRemovedAndroidDBEntries++;
					RemoveAndroidDBEntry.RemoveAppointment(tempApp.getAndroidAppointmentSourceCalendarUri(), RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
					RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(tempApp.getAndroidAppointmentSourceCalendarUri());
					if(deleteButDontCleanIfPresent)
					{
						appAppoint.RemoveDatabaseAppointmentWithChilds(AppAppointmentDatabaseAccess.DeleteAppointmentDataMode.WebiCalMissingThenFORCENoneWebiCalAppointments, accessingWebiCalEntry, tempApp.getAndroidAppointmentSourceCalendarUri());
					}
				}
					
			}
			
			MyLogger.Log(MessageType.Info, "Cleanup found that " + countRemovedAndroidDBEntries + " entries of " + dbAppointmentsToCheckForCleanup.size() + " were no longer present on the device in comparison to previous syncs. Cleaned app and device db accordingly.");
		}
		else
		{
			MyLogger.Error("And error occurred when identifying not deleted appointments during clean up!");
		}
	}
	
	public static void CleanUpWebiCalElements(DBWebiCalEntry accessingWebiCalEntry)
	{
		AppAppointmentDatabaseAccess appAppoint=new AppAppointmentDatabaseAccess();
		List<AppDBAppointmentNew> dbAppointmentsToCheckForCleanup=appAppoint.GetAppointmentByWebiCal(accessingWebiCalEntry, LoadStyle.LoadOnlyParentAppointment);				
		
		// When the entry is null or has no WebiCal, no cleanup runs and only an error is logged.
		if(accessingWebiCalEntry==null || accessingWebiCalEntry.getHasWebiCal()==false)
		{
			MyLogger.Error("Webical was null or empty during clean up!");
		}
		else			
			CleanUp(accessingWebiCalEntry, accessingWebiCalEntry.getWebiCal().get_assignedCalendar(), dbAppointmentsToCheckForCleanup, true);
	}
}
