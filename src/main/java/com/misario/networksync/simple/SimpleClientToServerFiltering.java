/*
 * Builds lookup maps from app database appointments and export results, keyed either by iCalendar
 * UID or by Android source calendar Uri, and uses them to sort export results into new, updated
 * and deleted sets. The new filter and the hash-based update filter take the raw export list, the
 * flag-based update filter takes the Uri-keyed map from GenerateHashExportedUri, and the delete
 * filters compare a database map with an export map that uses the same key type. Each filter
 * catches exceptions and returns a FilterResult with its error flag set, still holding whatever
 * was collected before the failure.
 */
package com.misario.networksync.simple;

import android.net.Uri;

import com.misario.appdatabase.access.AppAppointmentDatabaseAccess;
import com.misario.appdatabase.dataobjects.AppDBAppointmentNew;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.deviceappointmentexporting.ExportResult;
import com.misario.deviceappointmentimporting.AppointmentFlagHandling;
import com.galsaRo.MyLogger;
import com.valvolia.networkmanagement.FilterResult;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SimpleClientToServerFiltering {

	private AppAppointmentDatabaseAccess databaseAccess = new AppAppointmentDatabaseAccess();
	
	/**
	 * Keys each appointment by its iCalendar UID; if two entries share a UID the later one in the
	 * list replaces the earlier, so the map can be smaller than the list.
	 */
	public HashMap<String, AppDBAppointmentNew> GenerateHashAppDB(List<AppDBAppointmentNew> allEntries)
	{
		HashMap<String, AppDBAppointmentNew> result = new HashMap<>();
		
		for (AppDBAppointmentNew appDBAppointmentNew : allEntries) {
			result.put(appDBAppointmentNew.getiCalendarAppointmentUID(), appDBAppointmentNew);
		}
		
		return result;
	}
	
	/**
	 * Keys export results by the UID of their matching app database appointment; results with no
	 * appointment or a null UID are logged and left out, so they can never count as present in
	 * FilterForDeletedElements.
	 */
	public HashMap<String, ExportResult> GenerateHashExported(List<ExportResult> exportedEntries)
	{
		HashMap<String, ExportResult> result = new HashMap<>();
		
		for (ExportResult exportResult : exportedEntries) {
			if (exportResult.getMatchingAppDatabaseAppointment() != null)
			{
				String UID = exportResult.getMatchingAppDatabaseAppointment().getiCalendarAppointmentUID();
				if (UID != null)
					result.put(UID, exportResult);
				else
					MyLogger.Warn("Found export result without UID!");
			}
			else
				MyLogger.Warn("Found export result without app db entry!");
		}
		
		return result;
	}
	
	/**
	 * Same as GenerateHashAppDB but keyed by the Android source calendar Uri; a null Uri is stored
	 * as a key too, and duplicate Uris keep the last entry.
	 */
	public HashMap<Uri, AppDBAppointmentNew> GenerateHashAppDBUri(List<AppDBAppointmentNew> allEntries)
	{
		HashMap<Uri, AppDBAppointmentNew> result = new HashMap<>();
		
		for (AppDBAppointmentNew appDBAppointmentNew : allEntries) {
			result.put(appDBAppointmentNew.getAndroidAppointmentSourceCalendarUri(), appDBAppointmentNew);
		}
		
		return result;
	}
	
	/**
	 * Unlike the UID variant, a null Uri is not filtered out here and is stored as a key.
	 */
	public HashMap<Uri, ExportResult> GenerateHashExportedUri(List<ExportResult> exportedEntries)
	{
		HashMap<Uri, ExportResult> result = new HashMap<>();
		
		for (ExportResult exportResult : exportedEntries) {
			if (exportResult.getMatchingAppDatabaseAppointment() != null)
			{
				Uri UID = exportResult.getMatchingAppDatabaseAppointment().getAndroidAppointmentSourceCalendarUri();
				result.put(UID, exportResult);
			}
			else
				MyLogger.Warn("Found export result without app db entry!");
		}
		
		return result;
	}
	
	/**
	 * Collects export results whose appointment has never been at the app database, i.e. where
	 * hasBeenAtAppDB returns false.
	 */
	public FilterResult<ExportResult> FilterForNewElements(List<ExportResult> exportedEntries)
	{
		FilterResult<ExportResult> result = new FilterResult<>();
		try{
			for (ExportResult exportResult : exportedEntries) {
				if (exportResult.getMatchingAppDatabaseAppointment() != null)
				{
	
					//Check for new element (not yet known at the app db)
					if (!exportResult.hasBeenAtAppDB())
					{
						result.getFilterResult().add(exportResult);
					}
					
				}
				else
					MyLogger.Warn("Found export result without app db entry!");
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error during filtering for new elements!");
			result.setHaveErrorsOccured(true);
		}
		return result;
	}
	
	/**
	 * Flag-based update detection: AppointmentFlagHandling reports the Uris of appointments the
	 * user changed, and each Uri is looked up in the map built by GenerateHashExportedUri.
	 */
	public FilterResult<ExportResult> FilterForUpdatedElements(CalendarObject calendarContents, HashMap<Uri, ExportResult> exportedEntries)
	{
		FilterResult<ExportResult> result = new FilterResult<>();
		try{
			AppointmentFlagHandling flagHandler = new AppointmentFlagHandling();
			SingleValueResult<HashSet<Uri>> hasBeenUpdatedResult = flagHandler.HasBeenUserUpdated(calendarContents);
			// If the flag check itself failed, no results are added and only the error flag is
			// set.
			if (!hasBeenUpdatedResult.haveErrorsOccured())
			{
				HashSet<Uri> updatedUris = hasBeenUpdatedResult.getResult();
				for (Uri uri : updatedUris) {
					// A Uri reported as updated but missing from the export map is logged and
					// skipped instead of failing the whole filter.
					ExportResult exportResult = exportedEntries.get(uri);
					if (exportResult != null)
					{
						result.getFilterResult().add(exportResult);
					}
					else
						MyLogger.Warn("Sync flag checker reported an updated element which was not found at the export result!");
				}
			}
			else
			{
				MyLogger.Error("An error was reported during searching sync flag based for updated elements");
				result.setHaveErrorsOccured(true);
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during filtering for updated elements (Flag)!");
			result.setHaveErrorsOccured(true);
		}
		return result;
	}
	
	/**
	 * Hash-based update detection for results already at the app database: the stored Android
	 * appointment hash is compared with the hash of the freshly exported appointment, looked up by
	 * UID.
	 */
	public FilterResult<ExportResult> FilterForUpdatedElements(HashMap<String, AppDBAppointmentNew> allAppointmentEntries, List<ExportResult> exportedEntries)
	{
		FilterResult<ExportResult> result = new FilterResult<>();
		try{
			for (ExportResult exportResult : exportedEntries) {
				if (exportResult.getMatchingAppDatabaseAppointment() != null)
				{
	
					//Check for update element (existing element within app db)
					if (exportResult.hasBeenAtAppDB())
					{
						AppDBAppointmentNew dbEntry = allAppointmentEntries.get(exportResult.getMatchingAppDatabaseAppointment().getiCalendarAppointmentUID());
						if (dbEntry != null)
						{
							// A missing stored hash cannot be compared, so the entry is treated as
							// changed and included.
							if (StringUtilsNew.IsNullOrEmpty( dbEntry.getDataAppointmentHash().getAndroidAppointmentHash()))
							{
								MyLogger.Info("Made a hash comparison but the android appointment hash was null or empty!");
								result.getFilterResult().add(exportResult);
							}
							else if (!StringUtilsNew.EqualsIgnoreNull(dbEntry.getDataAppointmentHash().getAndroidAppointmentHash(), exportResult.getMatchingAppDatabaseAppointment().getDataAppointmentHash().getAndroidAppointmentHash()))
							{
								result.getFilterResult().add(exportResult);
							}
						}
						else 
							MyLogger.Warn("Entry should be available at app db but could not be found at WebiCal db entry appointments");
					}
					
				}
				else
					MyLogger.Warn("Found export result without app db entry!");
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during filtering for updated elements (Hash)!");
			result.setHaveErrorsOccured(true);
		}
		return result;
	}
	
	
	/**
	 * Returns database appointments whose Uri no longer appears among the exported Uris; with
	 * database keys {A, B} and exported keys {A}, only B's appointment is returned.
	 */
	public FilterResult<AppDBAppointmentNew> FilterForDeletedElementsUris(HashMap<Uri, AppDBAppointmentNew> appDBUids, HashMap<Uri, ExportResult> exportedUids)
	{
		FilterResult<AppDBAppointmentNew> result = new FilterResult<>();
		
		try
		{
			
			for (Map.Entry<Uri, AppDBAppointmentNew> dbEntry : appDBUids.entrySet()) {
				
				if (!exportedUids.containsKey(dbEntry.getKey()))
				{
					result.getFilterResult().add(dbEntry.getValue());
				}
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during filtering for new elements using hash!");
			result.setHaveErrorsOccured(true);
		}
		
		return result;
	}
	
	/**
	 * UID-keyed counterpart of FilterForDeletedElementsUris; both maps must be keyed by UID, as
	 * built by GenerateHashAppDB and GenerateHashExported.
	 */
	public FilterResult<AppDBAppointmentNew> FilterForDeletedElements(HashMap<String, AppDBAppointmentNew> appDBUids, HashMap<String, ExportResult> exportedUids)
	{
		FilterResult<AppDBAppointmentNew> result = new FilterResult<>();
		
		try
		{
		
			
			for (Map.Entry<String, AppDBAppointmentNew> dbEntry : appDBUids.entrySet()) {
				
				if (!exportedUids.containsKey(dbEntry.getKey()))
				{
					result.getFilterResult().add(dbEntry.getValue());
				}
			}
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error during filtering for updated elements!");
			result.setHaveErrorsOccured(true);
		}
		
		return result;
	}
}
