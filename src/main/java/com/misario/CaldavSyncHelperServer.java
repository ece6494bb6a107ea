/*
 * Compares the appointment objects on one CalDAV server with the appointments the app database
 * holds for the same web calendar entry, and applies the differences to the device calendar. Sync
 * opens the connection, lists the server's objects with their URIs and etags, and loads the stored
 * appointments. It then hands both to CheckForNecessaryActions, which sorts them into new, changed
 * and removed sets, downloads full data only for new and changed URIs, parses it, and passes the
 * results to DeviceCalendarInteraction. The connection's error flag is read after each server
 * step, and once it is set, later steps use no server data.
 */
package com.misario;

import com.norteVel.IAppointment;
import com.norteVel.IiCalendar;
import com.norteVel.iCalendar;
import com.norteVel.iCalendarSettings;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.networksync.caldav.CalDAVHelper;
import com.misario.networksync.caldav.CalDavAppDatabaseDataFilteringLegacy;
import com.misario.statistics.StatisticsCalDAVSyncServer;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.talbenia.caldav.FilterAppointmentsWhichDoNotHaveCaldavExProps;
import com.talbenia.caldav.ICalDAV;
import com.talbenia.webdavbase.WebDAVObjectBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CaldavSyncHelperServer {
	
	/**
	 * Both collaborators are built once in the constructor and reused by every Sync call on this
	 * instance.
	 */
	private DeviceCalendarInteraction _deviceCalendarInteraction = null;
	private AppDatabaseAccess _appDatabaseAccess = null;
	/**
	 * Sync creates this once its entry check passes, and CheckForNecessaryActions then fills in
	 * the counts, so the two methods share it through this field.
	 */
	private StatisticsCalDAVSyncServer _statistics = null;
	
	public CaldavSyncHelperServer()
	{
		_deviceCalendarInteraction = new DeviceCalendarInteraction();
		_appDatabaseAccess = new AppDatabaseAccess();
	}

	/**
	 * Each rejection or failure is logged and ends the run without touching the device calendar.
	 * Exceptions are caught here as well, so the caller gets the _statistics field back rather
	 * than an exception.
	 */
	public StatisticsCalDAVSyncServer Sync(DBWebiCalEntry webiCal)
	{
		try {
			MyLogger.Log(MessageType.Debug,"WebiCal sync server started.");
			if (webiCal != null && webiCal.getHasWebiCal())
			{
				WebiCal _webiCalToSync = webiCal.getWebiCal();
				// The config name and URL identify the run; the counts are added later.
				_statistics = new StatisticsCalDAVSyncServer(_webiCalToSync.getConfigName(),_webiCalToSync.getURL());
				if (_webiCalToSync.getConnectionType() == ESyncMode.CalDAV)
				{
					CalDAVHelper caldavHelper = new CalDAVHelper();
					ICalDAV caldav = caldavHelper.CreateCalDAV(_webiCalToSync);
					// A null connection, or one that flagged errors while being created, stops the
					// run before any listing request.
					if (caldav != null && caldav.get_haveErrorsOccured() == false)
					{
						List<WebDAVObjectBase> serverBaseObjects = GetBaseObjects(caldav);
						if (serverBaseObjects != null && caldav.get_haveErrorsOccured() == false)
						{
							int appointmentsCount = 0;
							// This counts every listed server object, before any filtering by
							// validity or by CalDAV extension properties.
							appointmentsCount = serverBaseObjects.size();
							MyLogger.Log(MessageType.Info,"Found Appointments on server:" + appointmentsCount);
							
							_statistics.set_foundAppointmentsOnServer(appointmentsCount);

							// These stored appointments carry the CalDAV URI and etag that the
							// server listing is compared against.
							ArrayList<AppDBAppointment> syncedAppointments = _appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(webiCal);
							
							CheckForNecessaryActions(caldav,webiCal,serverBaseObjects,syncedAppointments);
						}
						else
						{
							MyLogger.Log(MessageType.Error,"Could not get caldav server data appointment base information.");
						}
					}
					else
					{
						MyLogger.Log(MessageType.Error,"Errors occured during caldav connection initialisation.");
					}
				}
				else
				{
					MyLogger.Log(MessageType.Error,"Tried to caldav sync a not active or a not caldav webical.");
				}
			}
			else
			{
				MyLogger.Log(MessageType.Error,"Tried to caldav sync a not valid webical.");
			}
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex,"Error has occured syncing caldav webical.");
		}
		return _statistics;
	}
	
	/**
	 * Lists the server's objects without their full calendar data, which is enough to compare URIs
	 * and etags. Whenever the connection's error flag is set after the listing, it returns null
	 * instead of a possibly partial list.
	 */
	private List<WebDAVObjectBase> GetBaseObjects(ICalDAV caldavConnection)
	{
		List<WebDAVObjectBase> baseObjects = null;
		if (caldavConnection != null && caldavConnection.get_haveErrorsOccured() == false)
		{
			baseObjects = caldavConnection.GetAllCalendarObjectsBase();
		}
		
		if (caldavConnection.get_haveErrorsOccured() == false)
			return baseObjects;
		else
			return null;
	}
	
	/**
	 * Classifies by URI and etag. A stored CalDAV appointment whose URI is absent on the server is
	 * deleted, a server object whose URI is stored with a different etag is updated, and a server
	 * object with no stored URI is new. Example: stored A (etag 1) and B, with server A (etag 2)
	 * and C, gives deleted B, updated A and new C. Stored appointments not marked as CalDAV are
	 * never counted as deleted.
	 */
	private void CheckForNecessaryActions(ICalDAV _caldavConnection,DBWebiCalEntry webiCal,List<WebDAVObjectBase> serverAppointments,ArrayList<AppDBAppointment> appDatabaseAppointments)
	{
		if (webiCal != null && webiCal.getHasWebiCal())
		{
			//prepare for changes which have to be synced
			ArrayList<WebDAVObjectBase> newServerAppointments = new ArrayList<WebDAVObjectBase>();
			ArrayList<WebDAVObjectBase> updatedServerAppointments = new ArrayList<WebDAVObjectBase>();
			ArrayList<AppDBAppointment> deletedServerAppointments = new ArrayList<AppDBAppointment>();
			
			// A missing list is treated as empty, so every server object is classified as new and
			// none as deleted.
			if (appDatabaseAppointments == null)
				appDatabaseAppointments = new ArrayList<AppDBAppointment>();
			
			// These maps are keyed for URI lookups, so each entry finds its match with one lookup
			// instead of a scan of the other list.
			HashMap<String,WebDAVObjectBase> serverAppointmentsList = CalDavAppDatabaseDataFilteringLegacy.CreateHashListForComparison(serverAppointments);
			HashMap<String,AppDBAppointment> appDatabaseAppointmentsList = CalDavAppDatabaseDataFilteringLegacy.CreateHashListForComparisonAppDB(appDatabaseAppointments);
			
			//check if appointment has been deleted
			for (final AppDBAppointment appDatabaseAppointment : appDatabaseAppointments)
			{
				//skip non caldav appointments
				if (appDatabaseAppointment.getIsCaldavAppointment() == false)
					continue;
				
				//the uri stored in the app database is no longer found on the server
				if (serverAppointmentsList.containsKey(appDatabaseAppointment.get_caldavUri()) == false)
				{
					//appointment has been deleted
					deletedServerAppointments.add(appDatabaseAppointment);
				}
			}
			
			//check for updated appointments
			for (final WebDAVObjectBase serverAppointmentBase : serverAppointments)
			{
				// Server objects with no stored match are skipped here and picked up by the
				// new-appointment loop below.
				final AppDBAppointment correspondingAppDatabaseAppointment = appDatabaseAppointmentsList.get(serverAppointmentBase.get_uri());
				if (correspondingAppDatabaseAppointment == null)
					continue;
				
				//handle updated appointments
				if (correspondingAppDatabaseAppointment.get_caldavEtag().equals(serverAppointmentBase.get_etag()) == false)
				{
					//appointment has been modified (or at least the etag is not the equal
					updatedServerAppointments.add(serverAppointmentBase);
				}
			}
			
			//check for new appointments (and add to list of necessary new appointments)
			for (final WebDAVObjectBase serverAppointmentBase : serverAppointments)
			{
				final AppDBAppointment correspondingAppDatabaseAppointment = appDatabaseAppointmentsList.get(serverAppointmentBase.get_uri());
				if (correspondingAppDatabaseAppointment == null)
				{
					//appointment does not exist yet
					newServerAppointments.add(serverAppointmentBase);
				}
			}
			
			// Only valid URIs, each listed once, are sent to the server for download.
			ArrayList<String> newUrisToSync = GetUris(newServerAppointments);
			ArrayList<String> updateUrisToSync = GetUris(updatedServerAppointments);
			
			MyLogger.Log(MessageType.Debug,"Server appointments count new appointments to sync:" + newUrisToSync.size());
			MyLogger.Log(MessageType.Debug,"Server appointments count updated appointments to sync:" + updateUrisToSync.size());
			
			// Full calendar data is fetched only for new and changed objects; both lists come back
			// empty when the connection has errors.
			List<String> caldavAppointmentsNew = GetObjectsCaldavObjects(newUrisToSync,_caldavConnection);
			List<String> caldavAppointmentsUpdated = GetObjectsCaldavObjects(updateUrisToSync,_caldavConnection);

			// Starts from the app's parse settings and adjusts them below for this run.
			iCalendarSettings iCal4JSettings = AppState.getInstance().getSettings().GetiCalendarSettingsForParse();
			//we do filter the caldav events which do not have the necessary caldav extensions
			iCal4JSettings.GetAppointmentFilters().add(new FilterAppointmentsWhichDoNotHaveCaldavExProps());
			//no filter period or occurrence calculation here
			iCal4JSettings.set_calculateFiltersPeriod(false);
			// Each downloaded object is parsed as stored, without expanding recurrences into
			// single occurrences or limiting them to a period.
			iCal4JSettings.set_calculateOccurrences(false);
			
			final IiCalendar calendarToImport = new iCalendar(caldavAppointmentsNew,iCal4JSettings);
			final IiCalendar modifiedAppointments = new iCalendar(caldavAppointmentsUpdated,iCal4JSettings);
			
			MyLogger.Log(MessageType.Debug,"Server appointments importing appointments:" + calendarToImport.GetAppointmentCount());
			MyLogger.Log(MessageType.Debug,"Server appointments updating appointments:" + modifiedAppointments.GetAppointmentCount());
			MyLogger.Log(MessageType.Debug,"Server appointments deleting appointments:" + deletedServerAppointments.size());
			// The error flag is read once more after the downloads. A failure in either fetch
			// therefore skips all three device calendar changes, including the deletions, which
			// came only from the earlier listing.
			if (_caldavConnection.get_haveErrorsOccured() == false)
			{
				//normal access worked fine
				HandleNewAppointments(calendarToImport.GetAppointments(),webiCal);
				HandleUpdatedAppointments(modifiedAppointments.GetAppointments(),webiCal);
				HandleDeletedAppointments(deletedServerAppointments);
			}
			else
			{
				//there have been errors during access. This means we will not use the information
				MyLogger.Log(MessageType.Error,"There has been a error during the caldav server operations. Will not use the data.");
			}
			
			// These counts are set after both branches above, so after a server error they report
			// what was parsed, not what was applied to the device.
			_statistics.set_newAppointmentsOnServer(calendarToImport.GetAppointmentCount());
			_statistics.set_updatedAppointmentsOnServer(modifiedAppointments.GetAppointmentCount());
			_statistics.set_deletedAppointmentsOnServer(deletedServerAppointments.size());
		}
		else
		{
			MyLogger.Log(MessageType.Error,"Tried to caldav sync a databasewebical but it was null or did not have a webical.");
		}
	}
	
	/**
	 * Keeps the URI of each valid object once, in first-seen order. Example: objects x, x and an
	 * invalid y give [x]. The contains check scans the result list, so the cost grows with the
	 * square of its length.
	 */
	private ArrayList<String> GetUris(ArrayList<WebDAVObjectBase> objects)
	{
		ArrayList<String> uris = new ArrayList<String>();

		for (final WebDAVObjectBase item : objects)
		{
			if (item.IsValidWebDAVObject() == true && uris.contains(item.get_uri()) == false)
				uris.add(item.get_uri());
		}
		
		return uris;
	}
	
	
	/**
	 * Downloads the full calendar data for the given URIs as strings. When the connection reports
	 * errors, whether before or after the request, it returns an empty list so the parser sees no
	 * data.
	 */
	private List<String> GetObjectsCaldavObjects(ArrayList<String> uris,ICalDAV _caldavConnection)
	{
		List<String> newCaldavAppointments = new ArrayList<String>();
		if (_caldavConnection != null && _caldavConnection.get_haveErrorsOccured() == false)
			newCaldavAppointments = _caldavConnection.GetSpecificCalendarObjectsBasedOnUri(uris);
		
		if (_caldavConnection.get_haveErrorsOccured() == true)
		{
			//did not work return empty objects array
			newCaldavAppointments = new ArrayList<String>();
			
			MyLogger.Log(MessageType.Warn,"Errors have occured during CalDAV Access. Will not use the informations because they could be wrong.");
		}
		
		return newCaldavAppointments;
	}
	
	/**
	 * Imports each parsed new appointment into the device calendar under the given entry; a null
	 * list does nothing.
	 */
	private void HandleNewAppointments(ArrayList<IAppointment> appointments,DBWebiCalEntry webiCal)
	{
		if (appointments == null)
			return;
		
		for (final IAppointment appointment : appointments)
		{
			_deviceCalendarInteraction.ImportAppointment(appointment, webiCal);
		}
	}
	
	/**
	 * Passes each changed appointment, together with its entry, to the device calendar update; a
	 * null list does nothing.
	 */
	private void HandleUpdatedAppointments(ArrayList<IAppointment> appointments,DBWebiCalEntry webiCal)
	{
		if (appointments == null)
			return;
		
		for (final IAppointment appointment : appointments)
		{
			_deviceCalendarInteraction.UpdateAppointment(appointment, webiCal);
		}
	}
	
	/**
	 * Removal works from the stored app database records, because the server no longer lists these
	 * URIs.
	 */
	private void HandleDeletedAppointments(ArrayList<AppDBAppointment> appointments)
	{
		if (appointments == null)
			return;
		
		for (final AppDBAppointment appointment : appointments)
		{
			_deviceCalendarInteraction.RemoveAppointment(appointment);
		}
	}
}
