/*
 * Pushes local changes from a device calendar to a CalDAV server, then records the server's copy
 * of each appointment in the app database. Sync checks the webical entry and builds the CalDAV
 * client. It then reads the device appointments and the app database appointments and passes both
 * to SyncClientCaldav. SyncClientCaldav splits them into new, updated and deleted sets and sends
 * each set as create, update or delete requests. After a successful create or update, the object
 * is fetched back by URI and SynchronizeDatabase writes it, with its alarms, attendees and
 * organizer, into the app database. The client's error flag is checked before and after each
 * request, and the statistics object is filled in as each set is handled.
 */
package com.misario;

import com.norteVel.IAppointment;
import com.norteVel.IAttendeeVEVENT;
import com.norteVel.IOrganizer;
import com.norteVel.IVAlarm;
import com.norteVel.IiCalendar;
import com.norteVel.IiCalendarBaseMainObject;
import com.norteVel.iCalendar;
import com.norteVel.iCalendarSettings;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.calendarmanagement.WebiCalCalendarHelper;
import com.misario.networksync.caldav.CalDAVHelper;
import com.misario.statistics.StatisticsCalDAVSyncClient;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valretor.StringUtilsNew;
import com.talbenia.caldav.CaldavProviderHelper;
import com.talbenia.caldav.FilterAppointmentsWhichDoNotHaveCaldavExProps;
import com.talbenia.caldav.ICalDAV;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CaldavSyncHelperClient {
	/**
	 * Helpers are created once in the constructor and reused for every appointment handled by this
	 * instance.
	 */
	private DeviceCalendarInteraction _deviceCalendarInteraction=null;
	private AndroidCalendarDatabaseSyncToServerHelper _androidDatabaseAccessHelper=null;
	private AppDatabaseAccess _appDatabaseAccess=null;
	private DeviceInteraction _deviceInteraction=null;
	/**
	 * Replaced at the start of each Sync call for a valid entry; SyncClientCaldav writes its
	 * counts into it, and Sync returns it.
	 */
	private StatisticsCalDAVSyncClient _statistics=null;
	
	public CaldavSyncHelperClient()
	{
		_deviceCalendarInteraction=new DeviceCalendarInteraction() ;
		_androidDatabaseAccessHelper=new AndroidCalendarDatabaseSyncToServerHelper();
		_appDatabaseAccess= new AppDatabaseAccess();
		_deviceInteraction=new DeviceInteraction();
	}

	/**
	 * Reads the object at uri back from the server and stores it in the app database against the
	 * device appointment. Only the first parsed appointment is used. Any exception is caught and
	 * logged here despite the throws clause, so callers go on with their next appointment.
	 */
	private void HandleSyncClientToCaldavForAppDatabase(ICalDAV client, DBWebiCalEntry webical, String uri, CalendarDatabaseAppointment databaseAppointment) throws Exception
	{
		try
		{
			List<String> appointments=client.GetSpecificCalendarObjectsBasedOnUri(uri);
			
			if(client.get_haveErrorsOccured()==false)
			{
				// The filter is added to the list returned by the settings object obtained from
				// AppState. Period filtering and occurrence calculation are turned off, so the
				// parse yields the appointment as stored rather than its expanded occurrences.
				iCalendarSettings stt=AppState.getInstance().getSettings().GetiCalendarSettingsForParse();
				stt.GetAppointmentFilters().add(new FilterAppointmentsWhichDoNotHaveCaldavExProps());
				stt.set_calculateFiltersPeriod(false);
				stt.set_calculateOccurrences(false);
				
				IiCalendar icalendar=new iCalendar(appointments,stt);
				
				// If the fetched data parses to no appointments, nothing is written to the app
				// database.
				if(icalendar.GetAppointmentCount()>0)
				{
					IAppointment a=(IAppointment)icalendar.GetAppointments().get(0);
					SynchronizeDatabase(webical,databaseAppointment,a);
					
					//handle possible recurrenceIdChilds
					try
					{
						// Device child appointments are matched to server recurrence-id children
						// by comparing the recurrence-id date in local milliseconds with the
						// child's original instance time. For example, a child with original time
						// 1000 pairs only with a server child whose recurrence-id gives 1000.
						// Errors here are logged separately, so the parent's write from the
						// previous step is kept.
						if(a.GetHasRecurrenceIdChild()==true&& databaseAppointment.getHasChildAppointments())
						{
							
							//syncing child occurences
							for(CalendarDatabaseAppointment child:databaseAppointment.getChildAppointments())
								for(IiCalendarBaseMainObject ibase:a.get_recurrenceIdChilds())
								{
									IAppointment i=(IAppointment)ibase;
									if(i.get_recurrenceId().get_hasDateRecurrenceId()==true && child.get_hasOriginalInstanceTime()==true)
										if(i.get_recurrenceId().get_dateRecurrenceId().getDateLocalMillisec()==child.get_originalInstanceTime().getTime())
										{
											SynchronizeDatabase(webical,child,i);
										}
								}
						}
					}catch(Exception ex)
					{
						MyLogger.Log(ex, "There has been errors updating app database on client caldav sync. (Sync appointment childs)");
					}
				}
			}else
				MyLogger.Log(MessageType.Warn, "Caldav reported an error during caldav request for app DB sync!");
			
		}catch(Exception ex)
		{
			MyLogger.Log(ex,"Error updaing app db through caldav client two way sync.");
		}
	}
	
	/**
	 * Entry point for one webical. The returned statistics field is assigned only once the entry
	 * has a WebiCal; every failure along the way is logged rather than thrown.
	 */
	public StatisticsCalDAVSyncClient Sync(DBWebiCalEntry webical)
	{
		try
		{
			MyLogger.Log(MessageType.Debug, "WebiCal sync caldav client started.");
			if(webical!=null && webical.getHasWebiCal())
			{
				WebiCal war=webical.getWebiCal();
				_statistics=new StatisticsCalDAVSyncClient(war.getConfigName() ,war.getURL());
			
				// Only entries whose connection type is CalDAV are synced here; other modes are
				// logged and skipped.
				if(war.getConnectionType()==ESyncMode.CalDAV)
				{
					CalDAVHelper hp=new CalDAVHelper();
					ICalDAV client=hp.CreateCalDAV(war);
				
					// Client creation can return null or a client whose error flag is already set;
					// both cases stop the sync before any device data is read.
					if(client !=null && client.get_haveErrorsOccured()==false)
					{
						if(war.get_hasAssignedCalendar()==false)
							MyLogger.Log(MessageType.Warn,"WebiCal used for sync client->server did not have a assigned calendar fallback on global preference calendar.");
								
						// Falls back to the default calendar when the WebiCal has no assigned one,
						// as the warning above says.
						CalendarIdentifier ca=WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(webical);
						
						// Device appointments come from the assigned calendar, while app database
						// appointments are those stored for this webical. The second list is
						// needed to find deletions, which no longer appear on the device.
						ArrayList<CalendarDatabaseAppointment> appointmentsDevice=_deviceCalendarInteraction.ReadAllCalendarDatabaseAppointments(ca);
						ArrayList<AppDBAppointment> appointmentsDatabase=_appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(webical);
						
						MyLogger.Log(MessageType.Info, "Found Appointments on device:"+appointmentsDevice.size());
						_statistics.set_foundAppointmentsOnDevice(appointmentsDevice.size());
						
						SyncClientCaldav(client,ca,webical, appointmentsDevice,
								appointmentsDatabase);
						
					}else
						MyLogger.Log(MessageType.Error,"Errors occured during caldav connection initialisation.");
				}else
					MyLogger.Log(MessageType.Error,"Tried to caldav sync a not active or a not caldav webical.");
			}else
				MyLogger.Log(MessageType.Error,"Tried to caldav sync a not valid webical.");
			
		}catch(Exception ex)
		{
			MyLogger.Log(ex,"Error has occured syncing caldav webical client.");
		}
		return _statistics;
	}
	
	/**
	 * Handles the three change kinds in a fixed order: new (only for the primary entry), then
	 * updated, then deleted.
	 */
	private void SyncClientCaldav(ICalDAV client, CalendarIdentifier callCal, DBWebiCalEntry webical, ArrayList<CalendarDatabaseAppointment> appointmentsDevice,
			ArrayList<AppDBAppointment> appointmentsDatabase)
	{
		MyLogger.Log(MessageType.Debug, "Starting sync client caldav!");
		if(webical!=null && webical.getHasWebiCal())
		{
			DBWebiCalEntry primaryCaldav= AppState.getInstance().getSettings().GetPrimaryCalendarWebIcalOrDefault(callCal, ESyncMode.CalDAV);
			// New device appointments are uploaded only when this WebiCal is flagged primary or
			// equals the primary CalDAV entry that settings return for the calendar. Otherwise,
			// several webicals sharing one calendar would each upload the same new appointment.
			if(webical.getWebiCal().get_primary()==WebCalendarPrimary.IsPrimary || (primaryCaldav!=null && primaryCaldav.equals(webical)==true))
			{
				MyLogger.Log(MessageType.Debug, "New appointments on the calendar assigned to this Webical will also be synced to the server!");
				
				ArrayList<CalendarDatabaseAppointment> newAppointmentsDevice=_androidDatabaseAccessHelper.GetAppointmentsWhichAreNewOnTheDeviceOrNewForAWebical(appointmentsDevice);
				
				SyncClientNewAppointmentsToCaldav(client,webical,newAppointmentsDevice);
				_statistics.set_newAppointmentsonDevice(newAppointmentsDevice.size());
			}else
				MyLogger.Log(MessageType.Debug, "New appointments on the calendar assigned to this Webical will NOT be synced to the server!");
			
			// Updated appointments are grouped by their owning CalDAV webical, and only the group
			// keyed by this entry is sent. The lookup depends on DBWebiCalEntry's equals and
			// hashCode.
			ArrayList<CalendarDatabaseAppointment> updatedAppointmentsDevice=_androidDatabaseAccessHelper.GetAppointmentsWhichHaveBeenUpdatedOnTheDevice(appointmentsDevice);
			//validate proper sync to server
			Hashtable<DBWebiCalEntry,ArrayList<CalendarDatabaseAppointment>> ht=_androidDatabaseAccessHelper.FilterAppointmentsForCaldavWebiCalsCalendar(updatedAppointmentsDevice);
			//test if there are entries in the hashtable to the current WebiCAl
			if(ht.containsKey(webical))
			{
				ArrayList<CalendarDatabaseAppointment> updatedEntries=ht.get(webical);
				
				SyncClientUpdatedAppointmentsToCaldav(client,webical,updatedEntries);
				_statistics.set_updatedAppointmentsOnDevice(updatedEntries.size());
			}
			
			
			// Deletions are computed from the app database list, since deleted appointments are
			// absent from the device list.
			ArrayList<AppDBAppointment> deletedAppointmentsDatabase=_androidDatabaseAccessHelper.GetAppointmentsWitchHaveBeenDeletedOnTheDevice(appointmentsDatabase);
			//validate proper sync to server
			Hashtable<DBWebiCalEntry,ArrayList<AppDBAppointment>> ht2=_androidDatabaseAccessHelper.FilterAppointmentsForCaldavWebiCalsDatabase(deletedAppointmentsDatabase);
			//test if there are entries in the hashtable to the current WebiCAl
			if(ht2.containsKey(webical))
			{
				ArrayList<AppDBAppointment> deletedEntries=ht2.get(webical);
				
				SyncClientDeletedAppointmentsToCaldav(client,webical,deletedEntries);
				_statistics.set_deletedAppointmetnsOnDevice(deletedEntries.size());
			}
		}else
			MyLogger.Log(MessageType.Error, "Tried to caldav sync a databasewebical but it was null or did not have a webical.");
		
		MyLogger.Log(MessageType.Debug, "Finished sync client caldav!");
	}
	
	/**
	 * Sends each deleted appointment in turn; a failure on one is logged inside the per-item call
	 * and does not stop the rest.
	 */
	private void SyncClientDeletedAppointmentsToCaldav(ICalDAV client, DBWebiCalEntry webical, ArrayList<AppDBAppointment> appDeleted)
	{
		int count=appDeleted.size();
		MyLogger.Log(MessageType.Debug, "Android database appointments count deleted appointments to sync:"+count);
		
		for(int i=0;i<count;i++)
		{
			SyncClientDeletedAppointmentToCaldav(client,webical, appDeleted.get(i));
		}
		
	}
	
	/**
	 * Deletes by the stored URI and ETag. The app database record is cleared only when the server
	 * reports no error, so a failed delete leaves the record in place.
	 */
	private void SyncClientDeletedAppointmentToCaldav(ICalDAV client, DBWebiCalEntry webical, AppDBAppointment ad)
	{
		try
		{
			if(ad.getIsCaldavAppointment()==true)
			{
				if(client.get_haveErrorsOccured()==false)
				{
					client.DeleteCalendarObject(ad.get_caldavUri(), ad.get_caldavEtag());
					
					if(client.get_haveErrorsOccured()==false)
					{
						_deviceInteraction.ClearAppDatabase(ad);
					}else
						MyLogger.Log(MessageType.Error,"There has been errors during the delete of a appointment at the caldav access part!");
					
				}else
					MyLogger.Log(MessageType.Error,"There has been errors before the caldav delete of a appointment.");
			}else
				MyLogger.Log(MessageType.Warn, "Tried to delete a non caldav appointment at a caldav server!");
		}catch(Exception ex)
		{
			MyLogger.Log(ex, "There has been errors during the deletion of a caldav appointment!");
		}
					
	}
	
	/**
	 * Uploads each new appointment in turn; errors are contained per item.
	 */
	private void SyncClientNewAppointmentsToCaldav(ICalDAV client, DBWebiCalEntry webical, ArrayList<CalendarDatabaseAppointment> appNew)
	{
		int count=appNew.size();
		MyLogger.Log(MessageType.Debug, "Android database appointments count new appointments to sync:"+count);
		
		for(int i=0;i<count;i++)
		{
			SyncClientNewAppointmentToCaldav(client,webical, appNew.get(i));
		}
	}
	
	/**
	 * Decides whether to upload. Appointments never imported are always uploaded. An imported one
	 * is uploaded only when settings allow syncing local file appointments and its app record is
	 * linked to no webical.
	 */
	private void SyncClientNewAppointmentToCaldav(ICalDAV client, DBWebiCalEntry webical, CalendarDatabaseAppointment ad)
	{
		try
		{
			//get values from database and sync the new appointment back to the server!
			boolean sync=false;
			if(ad.get_hasBeenImportedBefore()==false)
				sync=true;
			else
				if(AppState.getInstance().getSettings().SyncLocalFileAppointmentsWithWebiCal()==true)
					{
						if(ad.get_hasBeenImportedBefore()==true && ad.get_HasAppDatabaseAppointment()==true)
							if(ad.get_appDatabaseAppointment().get_hasDatabaseWebiCals()==false)
								sync=true;
					}
			
			if(sync==true)
			{
				// Convert builds the appointment, AddVCalendar wraps it into the body sent to the
				// server, and get_lastUsedUID returns the UID the conversion used. That UID names
				// the server file.
				ConvertCalendarDatabaseAppointmentToString converter=new ConvertCalendarDatabaseAppointmentToString(false);
				
				IAppointment a=converter.Convert(ad,true);
				String content=converter.AddVCalendar(a, null);
				String lastUid=converter.get_lastUsedUID();

				if(StringUtilsNew.IsNullOrEmpty(lastUid)==false)
				{
					if(client.get_haveErrorsOccured()==false)
					{
						// File name is the UID alone when the provider does not use file
						// extensions, otherwise UID plus ".ics". For example, UID "abc" gives
						// "abc.ics". If the entry has no WebiCal, the condition is false and
						// ".ics" is added.
						String fileName = lastUid + (webical.getHasWebiCal()&&CaldavProviderHelper.useFileExtensionForFileNames(webical.getWebiCal().get_caldavProvider().getWebLibraryRepresentation())==false ? "" : ".ics");
						client.PutNewCalendarObject(content,fileName);
						
						if(client.get_haveErrorsOccured()==false)
						{
							//update app DB on the client. So this appointment is no longer "new"
							if(webical.getHasWebiCal())
							{
								// Rebuilds the object's URI from the WebiCal URL, adding a slash
								// only if missing. For example, "base/cal" and "abc.ics" give
								// "base/cal/abc.ics", which is then fetched back to fill the app
								// database.
								String resolvedUri=webical.getWebiCal().getURL();
								resolvedUri=resolvedUri.endsWith("/")?resolvedUri:(resolvedUri+"/");
								resolvedUri = resolvedUri + fileName;
								
								HandleSyncClientToCaldavForAppDatabase(client,webical,resolvedUri,ad);
							}
						}else
							MyLogger.Log(MessageType.Error,"There has been errors during the creationg of a new caldav appointment at the caldav access part!");
					}else
						MyLogger.Log(MessageType.Error,"There has been errors before the creationg of a new caldav appointment at the caldav access part!");
				}
				else
					MyLogger.Log(MessageType.Error,"Sync new client appointment uid generation failed.");
			}
			
		}catch(Exception ex)
		{
			MyLogger.Log(ex, "There has been errors during the creationg of a new caldav appointment!");
		}
	}

	/**
	 * Uploads each updated appointment in turn; errors are contained per item.
	 */
	private void SyncClientUpdatedAppointmentsToCaldav(ICalDAV client, DBWebiCalEntry webical, ArrayList<CalendarDatabaseAppointment> appNew)
	{
		int count=appNew.size();
		MyLogger.Log(MessageType.Debug, "Android database appointments count updated appointments to sync:"+count);
		
		for(int i=0;i<count;i++)
		{
			SyncClientUpdatedAppointmentToCaldav(client,webical, appNew.get(i));
		}
	}
	
	/**
	 * Only appointments imported before and backed by a CalDAV app record are updated. The PUT
	 * uses the stored URI and ETag, and on success the same URI is read back so the app database
	 * matches the server.
	 */
	private void SyncClientUpdatedAppointmentToCaldav(ICalDAV client, DBWebiCalEntry webical, CalendarDatabaseAppointment ad)
	{
		try
		{
			if(ad.get_hasBeenImportedBefore()==true)
			{
					if(ad.get_HasAppDatabaseAppointment()==true && ad.get_appDatabaseAppointment().getIsCaldavAppointment()==true)
					{
						if(client.get_haveErrorsOccured()==false)
						{
							ConvertCalendarDatabaseAppointmentToString converter=new ConvertCalendarDatabaseAppointmentToString(false);
							
							IAppointment a=converter.Convert(ad,true);
							String content=converter.AddVCalendar(a, null);
							
							client.PutUpdateCalendarObject(content, ad.get_appDatabaseAppointment().get_caldavUri(), ad.get_appDatabaseAppointment().get_caldavEtag());
							
							if(client.get_haveErrorsOccured()==false)
							{
								//update app DB on the client. So this appointment is no longer "updated" on the local calendar
								HandleSyncClientToCaldavForAppDatabase(client,webical,ad.get_appDatabaseAppointment().get_caldavUri(),ad);
							}else
								MyLogger.Log(MessageType.Error,"There has been errors during the updating of a appointment at the caldav access part!");
							
							
							
						}else
							MyLogger.Log(MessageType.Error,"There has been errors before the caldav update of a appointment.");
					}else
						MyLogger.Log(MessageType.Warn, "Tried to update a non caldav appointment at a caldav server!");
			}
		}catch(Exception ex)
		{
			MyLogger.Log(ex, "There has been errors during the updating of a caldav appointment!");
		}
	}

	/**
	 * Writes the server's appointment into the app database keyed by the device URI. The
	 * appointment record is inserted for a first import and updated otherwise, with the device
	 * hash stored alongside. Alarms and attendees are then removed and written again, and the
	 * organizer is updated, inserted or removed.
	 */
	private void SynchronizeDatabase(DBWebiCalEntry webical, CalendarDatabaseAppointment androidDB, IAppointment caldavAppointment) throws Exception
	{
		CalendarIdentifier assignedCalendar=WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(webical);
		
		DeviceCalendarInteraction dci= new DeviceCalendarInteraction();
		// The hash read from the device calendar is stored with the record so later runs can
		// compare against it.
		String sh=dci.ReadCalendarDatabaseAppointmentHash(androidDB.get_uri(), caldavAppointment.get_UID(), assignedCalendar);
		
		if(androidDB.get_hasBeenImportedBefore()==false)
			_appDatabaseAccess.InsertAppointmentDatabase(caldavAppointment,androidDB.get_uri(),sh,webical);
		else
			_appDatabaseAccess.UpdateAppointmentDatabase(caldavAppointment,androidDB.get_uri(),sh,webical);
		
		
		//on updated appointments remove the already existing database entries. both cases we ned to sync it (update/or insert all of them)!
		if(androidDB.get_hasBeenImportedBefore()==true && androidDB.get_HasAppDatabaseAppointment()==true && 
				androidDB.get_appDatabaseAppointment().get_hasDatabaseVAlarm()==true)
		{
			// Stored alarms of an earlier import are all removed first, so the insert below does
			// not duplicate them.
			int count= androidDB.get_appDatabaseAppointment().get_databaseVAlarms().size();
			
			for(int i=0;i<count;i++)
				_appDatabaseAccess.RemoveVAlarmDatabase((DatabaseVAlarm)androidDB.get_appDatabaseAppointment().get_databaseVAlarms().get(i));
		}
		
		if(androidDB.get_HasValarm()==true)
		{
			if(caldavAppointment.get_hasVAlarm()==true)
			{
				int count= androidDB.get_valarms().size();
				
				// Device and server alarms are paired by list position, and only when both lists
				// have the same length. On a count mismatch none are inserted, even though the old
				// ones were already removed above.
				if(caldavAppointment.get_valarm().size()==count)
				{
					for(int i=0;i<count;i++)
					{
						if(((CalendarDatabaseValarm)androidDB.get_valarms().get(i)).getHasUri()==true)
						{
							CalendarDatabaseValarm attr=(CalendarDatabaseValarm)androidDB.get_valarms().get(i);
							IVAlarm attra=(IVAlarm)caldavAppointment.get_valarm().get(i);
							
							_appDatabaseAccess.InsertVAlarmDatabase(attra, androidDB.get_uri(), attr.get_uri());
						}else
							MyLogger.Log(MessageType.Warn,"Missing android calendar uri at attendee!");
					}
				}else
					MyLogger.Log(MessageType.Warn,"Android calendar appointment lost some vlarms during the transfair to the caldav server!");
				
			}else
				MyLogger.Log(MessageType.Warn,"Android calendar appointment lost its valarm during the transfair to the caldav server!");
		}
		
		if(androidDB.get_hasBeenImportedBefore()==true && androidDB.get_HasAppDatabaseAppointment()==true && 
				androidDB.get_appDatabaseAppointment().get_hasDatabaseAttendees()==true)
		{
			// Stored attendees of an earlier import are all removed first, so they can be inserted
			// again from the server copy.
			int count= androidDB.get_appDatabaseAppointment().get_DatabaseAttendees().size();
			
			for(int i=0;i<count;i++)
				_appDatabaseAccess.RemoveAttendeeDatabase((DatabaseAttendee)androidDB.get_appDatabaseAppointment().get_DatabaseAttendees().get(i));
		}
		if(androidDB.get_HasAttendees()==true)
		{
			if(caldavAppointment.getHasAttendees()==true)
			{
				int count= androidDB.get_attendees().size();
				
				// Attendees are paired by position, like alarms. Each insert links the server
				// attendee to the device appointment URI and to the device attendee's own URI.
				if(caldavAppointment.get_attendees().size()==count)
				{
					for(int i=0;i<count;i++)
					{
						if(((CalendarDatabaseAttendee)androidDB.get_attendees().get(i)).getHasUri()==true)
						{
							CalendarDatabaseAttendee attr=(CalendarDatabaseAttendee)androidDB.get_attendees().get(i);
							IAttendeeVEVENT attra=(IAttendeeVEVENT)caldavAppointment.get_attendees().get(i);
							
							_appDatabaseAccess.InsertAttendeeDatabase(attra, androidDB.get_uri(),attr.get_uri());
						}else
							MyLogger.Log(MessageType.Warn,"Missing android calendar uri at attendee!");
					}
				}else
					MyLogger.Log(MessageType.Warn,"Android calendar appointment lost some attendees during the transfair to the caldav server!");
				
			}else
				MyLogger.Log(MessageType.Warn,"Android calendar appointment lost its attendees during the transfair to the caldav server!");
		}
		
		// When the device appointment has no organizer, any organizer stored from an earlier
		// import is removed instead.
		if(androidDB.get_hasOrganizer()==true)
		{
			if(caldavAppointment.getHasOrganizer()==true)
			{
				if(androidDB.get_organizer().getHasUri()==true)
				{
					IOrganizer a=caldavAppointment.get_organizer();
					// Updates the organizer when the appointment was imported before and either
					// has no app record or its record already has an organizer. Every other case
					// inserts a new organizer record.
					if(androidDB.get_hasBeenImportedBefore()==true && 
							(androidDB.get_HasAppDatabaseAppointment()==false || (androidDB.get_HasAppDatabaseAppointment()==true && 
							androidDB.get_appDatabaseAppointment().get_hasDatabaseOrganizer()==true)))
						_appDatabaseAccess.UpdateOrganizerDatabase(a, androidDB.get_uri(),androidDB.get_organizer().get_uri());
					else
						_appDatabaseAccess.InsertOrganizerDatabase(a, androidDB.get_uri(),androidDB.get_organizer().get_uri());
				}else
					MyLogger.Log(MessageType.Warn,"Missing android calendar uri at organizer!");
			}else
				MyLogger.Log(MessageType.Warn,"Android calendar appointment lost its organizer during the transfair to the caldav server!");
		}else
			if(androidDB.get_hasBeenImportedBefore()==true && androidDB.get_HasAppDatabaseAppointment()==true && 
				androidDB.get_appDatabaseAppointment().get_hasDatabaseOrganizer()==true)
				_appDatabaseAccess.RemoveOrganizerDatabase(androidDB.get_appDatabaseAppointment().get_DatabaseOrganizer());
	}
}
