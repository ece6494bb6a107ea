package com.misario;

import com.norteVel.HashCalculator;
import com.norteVel.IAppointment;
import com.norteVel.IiCalendar;
import com.norteVel.iCalendar;
import com.norteVel.iCalendarSettings;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.calendarmanagement.WebiCalCalendarHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * This class will check for new or deleted appointments on the file two way sync.
 * It will create the results of a two way sync for one ical/ics url
 */
public abstract class SimpleFileTwoWaySyncHelper {
	private DeviceCalendarInteraction _deviceCalendarInteraction                     = new DeviceCalendarInteraction();
	private AndroidCalendarDatabaseSyncToServerHelper _androidDatabaseAccessHelper  = new AndroidCalendarDatabaseSyncToServerHelper();
	private AppDatabaseAccess         _appDatabaseAccess                             = new AppDatabaseAccess();
	private DeviceInteraction         _deviceInteraction 			                = new DeviceInteraction();

	/***
	 * This will do the two way sync of a webical
	 * 1. Read the new and updated appointments from the device
	 * 2. Download the informations from the server
	 * 3. Parse this informations
	 * 4. Find new, updated and deleted appointments on the server
	 * 5. Apply the server changes to the device
	 * 6. Update the app database with the device changes
	 * 7. Upload the appointments of this webical to the server, reverting the app database on failure
	 * @param currentEntry The current entry which will be two way synced
	 * @param syncMode The sync mode used to find the primary webical
	 * @return The statistics of the two way sync
	 */
	protected StatisticsGeneralTwoWaySync TwoWaySyncTo(DBWebiCalEntry currentEntry,
		 											   ESyncMode syncMode)
	{
		//Initialize the local variables
		StatisticsGeneralTwoWaySync result                         = new StatisticsGeneralTwoWaySync(currentEntry.getWebiCal().getConfigName(),currentEntry.getWebiCal().getURL());
		ArrayList<CalendarDatabaseAppointment> newAppointments     = new ArrayList<CalendarDatabaseAppointment>(); 		//List of new appointments on the device
		ArrayList<CalendarDatabaseAppointment> updatedAppointments = new ArrayList<CalendarDatabaseAppointment>();     //List of updated appointments on the device
		ArrayList<CalendarDatabaseAppointment> deviceAppointments  = new ArrayList<CalendarDatabaseAppointment>();     //List of all appointments on the device

		ArrayList<AppDBAppointment> deletedAppointments         = new ArrayList<AppDBAppointment>();     //List of all appointments which have been deleted on the server
		ArrayList<IAppointment>     newAppointmentsServer       = new ArrayList<IAppointment>();		  		      	 //List of appointments which are new on the server since last webiCal
		ArrayList<IAppointment>     updatedAppointmentsServer   = new ArrayList<IAppointment>();     			      //List of appointments which have been updated on the server
		
		try
		{
			// Breaking out of this block skips the remaining steps but still reaches the
			// statistics lines after it, so a failed download reports device counts with zero
			// server counts.
			twoWaySync:
			{
			String calendarServerUrl    = currentEntry.getWebiCal().getURL();
			String calendarServerFolder = calendarServerUrl.substring(0, calendarServerUrl.lastIndexOf('/'));
			String currentUsername   = currentEntry.getWebiCal().getUsername();
			String currentPassword   = currentEntry.getWebiCal().getPassword();
			
			//Read the native appointments
			CalendarIdentifier defaultIdentifier = WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(currentEntry);
			deviceAppointments                   = _deviceCalendarInteraction.ReadAllCalendarDatabaseAppointments(defaultIdentifier);
		    ArrayList<AppDBAppointment> appDatabaseAppointments = _appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(currentEntry);

		    //Step 1
		    //Read in a List of possible new and updated appointments on the device since the last synchronisation
		    //New appointments are only taken for the primary webical of the calendar
		    DBWebiCalEntry primaryWebiCal = AppState.getInstance().getSettings().GetPrimaryCalendarWebIcalOrDefault(defaultIdentifier, syncMode);
		    // A webical not flagged IsPrimary collects device-new appointments only when it is the
		    // primary-or-default for this calendar; other webicals sharing the calendar never
		    // collect them.
		    if(currentEntry.getWebiCal().get_primary() != WebCalendarPrimary.IsPrimary){
		    	if(primaryWebiCal != null && primaryWebiCal.equals(currentEntry)){
		    		newAppointments     = _androidDatabaseAccessHelper.GetAppointmentsWhichAreNewOnTheDeviceOrNewForAWebical(deviceAppointments);
		    	}
		    }
		    else{
		    	newAppointments     = _androidDatabaseAccessHelper.GetAppointmentsWhichAreNewOnTheDeviceOrNewForAWebical(deviceAppointments);
		    }
		    updatedAppointments = _androidDatabaseAccessHelper.GetAppointmentsWhichHaveBeenUpdatedOnTheDevice(deviceAppointments);
		    		    
		    //Step 2
		    //Now download the last appointments from the server to this webical 
			TwoWaySyncDownloadResult serverDownloadResult = DownloadCurrentInformationsFromServer(calendarServerUrl,currentUsername,currentPassword);
			if(serverDownloadResult.haveErrorsOccurred == true)
			{
 				MyLogger.Log(MessageType.Warn, "A error has occured during the access of the two way server. Will end simple two way sync.");
 				break twoWaySync;
			}
		    
			//Step 3
			//Next read the informations from the server into the calendar object
			iCalendarSettings calendarSettings = AppState.getInstance().getSettings().GetiCalendarSettingsForParse();
			// Occurrence and filter-period calculation is switched off because only the parsed
			// appointments, their UIDs and hashes are needed here.
			calendarSettings.set_calculateFiltersPeriod(false);
			calendarSettings.set_calculateOccurrences(false);
			IiCalendar          calendarImportedInformationsFromServer = new iCalendar(serverDownloadResult.downloadedInformations,calendarSettings);
			result.set_foundAppointmentsOnServer(calendarImportedInformationsFromServer.GetAppointmentCount());
			
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments on server count:"+calendarImportedInformationsFromServer.GetAppointmentCount());
			
			
			//Step 4
			//Now check which appointments are new, updated or deleted on the server
			//compared to the appointments of this webical in the app database
			ArrayList<IAppointment> appointmentsNotDeleted = GetAppointmentsNewOnTheServer(newAppointmentsServer,appDatabaseAppointments,calendarImportedInformationsFromServer);
			GetAppointmentUpdatedOnTheServer(updatedAppointmentsServer,appDatabaseAppointments,appointmentsNotDeleted);
			GetAppointmentsDeletedFromTheServer(deletedAppointments,appDatabaseAppointments,appointmentsNotDeleted);
			
			//Step 5
			//Apply the changes of the server to the device
			HandleNewAppointments(newAppointmentsServer,currentEntry);
			HandleUpdatedAppointments(updatedAppointmentsServer,currentEntry);
			HandleDeletedAppointments(deletedAppointments);
			
			//Step 6
			//Update the app database with the appointments which are new on the device
			ConvertCalendarDatabaseAppointmentToString convertieren = new ConvertCalendarDatabaseAppointmentToString(false);
			String appointment = null;
			String appointmentMD5 = null;
			String appointmentMD5App = null;		
			String[] vCalendarLines = null;
			IiCalendar vCalendarMemory = null;
			ArrayList<Long> newIds = new ArrayList<Long>();
			long id;
			MyLogger.Log(MessageType.Debug, "Handling new appointments in simple to way sync!");
	        for (CalendarDatabaseAppointment currentCalendarDatabaseAppointment : newAppointments)
	        {
	        	try
	        	{
		        	appointment     = convertieren.Convert(currentCalendarDatabaseAppointment,false);
		        	// Despite its name, appointmentMD5 holds the UID the converter last used; it
		        	// is passed as the uid argument, and the MD5 of the converted text goes in as
		        	// the android hash.
		        	appointmentMD5  = convertieren.get_lastUsedUID();
		        	appointmentMD5App = HashCalculator.MD5(appointment);
					vCalendarLines           = convertieren.AddVCalendar(appointment, null).split("\n");
					vCalendarMemory          = new iCalendar(new ArrayList<String>(Arrays.asList(vCalendarLines)),calendarSettings);
					// A re-imported appointment keeps no old row: the previous app database entry
					// is removed first, so each UID has at most one entry.
					if(currentCalendarDatabaseAppointment.get_hasBeenImportedBefore() == true)
					{
						MyLogger.Log(MessageType.Debug, "Removing alraedy imported app db entry. UID:"+currentCalendarDatabaseAppointment.get_appDatabaseAppointment().getUID());
						_appDatabaseAccess.RemoveAppointmentDatabaseAndAttachedInformations(currentCalendarDatabaseAppointment.get_appDatabaseAppointment());
					}
					// get(0) assumes the wrapped text parses to at least one appointment; if not,
					// the exception is caught below and only this appointment is skipped.
					id = ImportAppointmentAppDB(currentCalendarDatabaseAppointment,appointmentMD5,appointmentMD5App,vCalendarMemory.GetAppointments().get(0).get_hash(),currentEntry);
					// Only entries created for the first time, and only successful inserts (not
					// -1), go into newIds, so a failed upload deletes exactly these rows.
					if(id != -1 && currentCalendarDatabaseAppointment.get_hasBeenImportedBefore() == false)
						newIds.add(id);
	        	}
	        	catch(Exception ex)
	        	{
	        		MyLogger.Log(ex, "Error during handling new appointments in simple to way sync!");
	        	}
	        }
	        //Handle appointments which have been updated on the android database
	        //In general we have to delete them from this database and import them again
	        MyLogger.Log(MessageType.Debug, "Handling update appointments in simple to way sync!");
    		// The label lets the inner UID loop skip the whole device update: when the server also
    		// changed the same UID, its version was already applied in step 5 and the app database
    		// entry is left untouched.
    		updatedAppointmentsLabel:
    		for(CalendarDatabaseAppointment currentAppointment : updatedAppointments)
    		{
		        	try
		        	{
	        			if(currentAppointment.get_HasAppDatabaseAppointment() == true)
	        			{
	        				for(IAppointment serverAppointment : updatedAppointmentsServer)
	        				{
	        					if(serverAppointment.get_UID().equals(currentAppointment.get_appDatabaseAppointment().getUID()))
	        					{ 
	        						//Don't import the appointment since there is an appointment with a conflicting uid!
	        						continue updatedAppointmentsLabel;
	        					}
	        				}
				        	// The entry is removed and imported again under the same UID with
				        	// fresh hashes; there is no in-place update.
				        	_appDatabaseAccess.RemoveAppointmentDatabaseAndAttachedInformations(currentAppointment.get_appDatabaseAppointment());
				        	appointment     = convertieren.Convert(currentAppointment,false);
				        	appointmentMD5  = HashCalculator.MD5(appointment);
							appointment     = convertieren.AddVCalendar(appointment, null); 
							vCalendarLines  = appointment.split("\n");
							vCalendarMemory = new iCalendar(new ArrayList<String>(Arrays.asList(vCalendarLines)),calendarSettings);
							
							ImportAppointmentAppDB(currentAppointment,currentAppointment.get_appDatabaseAppointment().getUID(),appointmentMD5,vCalendarMemory.GetAppointments().get(0).get_hash(),currentEntry);
	        			}
					}
		        	catch(Exception ex)
		        	{
		        		MyLogger.Log(ex, "Error during handling updateing appointments in simple to way sync!");
		        	}
	    		}
		    
		    //Step 7 Upload the new appointments and all appointments which originated from this webical
		    
		    //Create via Converting CalendarDatabaseAppointments into iCalenars and then export to ICS
	        _deviceInteraction.ShrinkDatabaseForWebiCal(currentEntry);
		    // The device is read again after steps 5 and 6 so the upload contains the server
		    // changes just applied. Only appointments whose app database entry belongs to this
		    // webical, matched by database id, are uploaded.
		    ArrayList<CalendarDatabaseAppointment> webicalAppointmentsFromDevice   = _deviceCalendarInteraction.ReadAllCalendarDatabaseAppointments(defaultIdentifier);
		    ArrayList<CalendarDatabaseAppointment> webicalAppointmentsFromDeviceFiltered = new ArrayList<CalendarDatabaseAppointment>();
		    for(CalendarDatabaseAppointment currentAppointment  : webicalAppointmentsFromDevice)
		    {
		    	if(currentAppointment.get_HasAppDatabaseAppointment() == true && currentAppointment.get_appDatabaseAppointment().get_hasDatabaseWebiCals() == true && currentAppointment.get_appDatabaseAppointment().get_databaseWebicals().getDatabaseId() == currentEntry.getDatabaseId())
		    		webicalAppointmentsFromDeviceFiltered.add(currentAppointment);
		    }
		    // Server lines the parser did not turn into appointments are handed to the export
		    // together with the filtered appointments.
		    List<String> notParsedLines = calendarImportedInformationsFromServer.GetNotParsedTaskLines();
		    String webicalContent       = _deviceInteraction.GetCalendarDatabaseAppointmentsAsValendar(webicalAppointmentsFromDeviceFiltered,notParsedLines,true);
		    // true means the upload failed.
		    boolean uploadError = UploadFinalCalendarToServer(calendarServerUrl,calendarServerFolder,currentUsername,currentPassword,webicalContent);
		    if(uploadError == true)
		    {
		    	/***
		    	 * The upload did fail.
		    	 * So we need to reverse the action we just made in this session
		    	 */
		    	MyLogger.Log(MessageType.Warn, "A error has occured during the upload of new informations to the two way server. Starting compensation logic.");
		    	
		    	//1. Find appointments which where originally from this webical but who are now new 
		    	for(CalendarDatabaseAppointment newAppointment  : newAppointments)
		    	{
		    		//Only look for appointments which no longer have a webical set but where set before
		    		if(newAppointment.get_hasBeenImportedBefore() == true && newAppointment.get_HasAppDatabaseAppointment() && newAppointment.get_appDatabaseAppointment().get_hasDatabaseWebiCals() == false)
		    		{
		    			//Delete the old appointment from the app database
		    			_appDatabaseAccess.RemoveAppointmentDatabaseAndAttachedInformations(newAppointment.get_appDatabaseAppointment());
		    			//We need to reinsert the appointment!
		    			ImportAppointmentAppDB(newAppointment, newAppointment.get_appDatabaseAppointment().getUID(), newAppointment.get_appDatabaseAppointment().get_androidAppointmentHash(), newAppointment.get_appDatabaseAppointment().get_appointmentHash(), null);
		    		}
		    	}

		    	//2. Find appointments which have been newly introduced into the app database
		    	//and which are from this webical
		    	ArrayList<AppDBAppointment> appointmentCurrentWebicalImportedWrong  = _appDatabaseAccess.GetAllAppointmentsDatabaseForWebiCal(currentEntry);
		    	for(AppDBAppointment appDbAppointment : appointmentCurrentWebicalImportedWrong)
		    	{
		    		//Delete the entries imported in this session
		    		if(newIds.contains((long)appDbAppointment.GetDbId()))
		    			_appDatabaseAccess.RemoveAppointmentDatabaseAndAttachedInformations(appDbAppointment);
		    	}
		    	
		    	//3. Find appointments which where updated in the app database and reset them to their original values
		    	for(CalendarDatabaseAppointment updateAppointment  : updatedAppointments)
		    	{
		    		if(updateAppointment.get_HasAppDatabaseAppointment() == true)
		    		{
		    			//Delete the old appointment from the app database
		    			_appDatabaseAccess.RemoveAppointmentDatabaseAndAttachedInformations(updateAppointment.get_appDatabaseAppointment());
		    			//We need to reinsert the appointment!
		    			ImportAppointmentAppDB(updateAppointment, updateAppointment.get_appDatabaseAppointment().getUID(), updateAppointment.get_appDatabaseAppointment().get_androidAppointmentHash(), updateAppointment.get_appDatabaseAppointment().get_appointmentHash(), currentEntry);
		    		}
		    	}
		    }
			}

			// Reached on success and after a failed download, but not after an exception.
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments deleted from server count:"+deletedAppointments.size());
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments appointments on device count:"+deviceAppointments.size());
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments appointment new on device count:"+newAppointments.size());
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments new on server count:"+newAppointmentsServer.size());
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments updated on client count:"+updatedAppointments.size());
			MyLogger.Log(MessageType.Debug, "TwoWaySyncSimple found appointments updated on server count:"+updatedAppointmentsServer.size());
			result.set_deletedAppointmentsOnServer(deletedAppointments.size());
			result.set_foundAppointmentsOnClient(deviceAppointments.size());
			result.set_newAppointmentsOnClient(newAppointments.size());
			result.set_newAppointmentsOnServer(newAppointmentsServer.size());
			result.set_updatedAppointmentsOnClient(updatedAppointments.size());
			result.set_updatedAppointmentsOnServer(updatedAppointmentsServer.size());
		}catch(Exception ex)
		{
			MyLogger.Log(ex, "Error simple two way sync.");
		}

		MyLogger.Log(MessageType.Debug, "Finished simple two way sync!");
	    return result;
	}

	/***
	 * Inserts the appointment with its alarms, organizer, attendees and child appointments into the app database
	 * @return long The id of the imported appointment
	 */
	private long ImportAppointmentAppDB(CalendarDatabaseAppointment importedAppointment,String uid,String androidHash,String appointmentHash,DBWebiCalEntry currentEntry) {
		long appointmentId = _appDatabaseAccess.InsertAppointmentDatabase(importedAppointment,uid,androidHash,appointmentHash,currentEntry);
		if(importedAppointment.get_HasValarm() == true)
		{
			for(CalendarDatabaseValarm currentVAlarm : importedAppointment.get_valarms())
				_appDatabaseAccess.InsertVAlarmDatabase(currentVAlarm);
		}
		if(importedAppointment.get_hasOrganizer() == true)
			_appDatabaseAccess.InsertOrganizerDatabase(importedAppointment.get_organizer());
		if(importedAppointment.get_HasAttendees() == true)
		{
			for(CalendarDatabaseAttendee currentAttendee : importedAppointment.get_attendees())
				_appDatabaseAccess.InsertAttendeeDatabase(currentAttendee);
		}
		// Each child is stored under the parent's UID and linked by the parent's id. A failing
		// child is logged and skipped, and the parent id is still returned.
		if(importedAppointment.getHasChildAppointments() == true)
		{
			//Add all child appointments
			for(CalendarDatabaseAppointment childAppointment : importedAppointment.getChildAppointments()){
				try{
					ConvertCalendarDatabaseAppointmentToString convertieren = new ConvertCalendarDatabaseAppointmentToString(false);
				
					//Convert the appointment to a string
					String appointment = null;
				    appointment     = convertieren.Convert(childAppointment,false);
				    String childAndroidHash = HashCalculator.MD5(appointment);
					appointment     = convertieren.AddVCalendar(appointment, null); 
	
		        	//Read in the appointment and parse it into an iCalendar
					String[] vCalendarLines          = appointment.split("\n");
					
					iCalendarSettings calendarSettings = AppState.getInstance().getSettings().GetiCalendarSettingsForParse();
					calendarSettings.set_calculateFiltersPeriod(false);
					calendarSettings.set_calculateOccurrences(false);
					IiCalendar childCalendar = new iCalendar(new ArrayList<String>(Arrays.asList(vCalendarLines)),calendarSettings);
	
					_appDatabaseAccess.InsertAppointmentDatabase(childAppointment,uid,childAndroidHash,childCalendar.GetAppointments().get(0).get_hash(),currentEntry, appointmentId);
				}
				catch(Exception ex)
				{
					MyLogger.Log(ex, "Error sycing appointment child into app db.");
				}
			}
		}
		return appointmentId;
	}

	/***
	 * This will handle the new appointments on the server
	 * which means this will just import this appointments into the device calendar
	 */
	private void HandleNewAppointments(ArrayList<IAppointment> newAppointments,DBWebiCalEntry currentEntry)
	{
		if(newAppointments != null)
		{
			for(IAppointment currentAppointment : newAppointments)
			{
				_deviceCalendarInteraction.ImportAppointment(currentAppointment,currentEntry);
			}
		}
	}
	
	/***
	 * This will handle the updated appointments which need to updated on the device
	 * @param updatedAppointments
	 */
	private void HandleUpdatedAppointments(ArrayList<IAppointment> updatedAppointments,DBWebiCalEntry currentEntry)
	{
		if(updatedAppointments != null)
		{
			for(IAppointment currentAppointment : updatedAppointments)
			{
				_deviceCalendarInteraction.UpdateAppointment(currentAppointment,currentEntry);
			}
		}
	}
	
	/***
	 * This will delete all of the deleted appointments from the device android database
	 * @param deletedAppointments
	 */
	private void HandleDeletedAppointments(ArrayList<AppDBAppointment> deletedAppointments)
	{
		if(deletedAppointments != null)
		{
			for(AppDBAppointment currentAppointment : deletedAppointments)
				_deviceCalendarInteraction.RemoveAppointment(currentAppointment);
		}
	}
	
	/**
	 * Downloads the current information from the server
	 * @param currentStorageFilePath
	 * @param currentWebUsername
	 * @param currentWebPassword
	 * @return The result of the download
	 */
	protected abstract TwoWaySyncDownloadResult DownloadCurrentInformationsFromServer(String currentStorageFilePath, String currentWebUsername, String currentWebPassword);

	/**
	 * Uploads the calendar content to the server
	 * @return true if the upload failed
	 */
	protected abstract boolean UploadFinalCalendarToServer(String currentStorageFilePath, String currentFTPFolderName, String currentFTPUsername, String currentFTPPassword,String webicalContent);
	/**
	 * The sync implementation itself. Is overridden by the subclasses to handle the correct sync methodology
	 * @param currentWebCalendar
	 * @return
	 */
	public abstract StatisticsGeneralTwoWaySync Sync(DBWebiCalEntry currentWebCalendar);

	/***
	 * Adds the server appointments which are not known in the app database to the new appointments
	 * and returns the server appointments which are already known
	 * @param newAppointments
	 * @param appDatabaseAppointments
	 * @param calendarImportedInformationsFromServer
	 */
	private ArrayList<IAppointment> GetAppointmentsNewOnTheServer(ArrayList<IAppointment> newAppointments,ArrayList<AppDBAppointment> appDatabaseAppointments, IiCalendar calendarImportedInformationsFromServer)
	{
		ArrayList<IAppointment> result = new ArrayList<IAppointment>();
		boolean foundInserted = false;
		for(IAppointment currentAppointment  : calendarImportedInformationsFromServer.GetAppointments())
		{
			foundInserted = false;
			for(AppDBAppointment appDbAppointment : appDatabaseAppointments)
			{
				//Appointments without uid are handled as new appointments
				if(!currentAppointment.get_HasUID()){
					break;
				}
				//If there is a conflict on the UID then we don't have to add the appointment to the
				//new appointment set!
				if(currentAppointment.get_UID().equals(appDbAppointment.getUID()))
				{
					foundInserted = true;
					// Duplicate UIDs on the server each match and are all returned as known.
					result.add(currentAppointment);
					break;
				}
			}
			if(foundInserted == false)
			{
				newAppointments.add(currentAppointment);
			}
		}
		return result;
	}
	
	/**
	 * Adds the appointments whose hash differs from the one stored in the app database to the updated appointments
	 * @param updatedAppointments
	 * @param appDatabaseAppointments
	 * @param calendarAppointmentsWithoutDeleted
	 */
	private void GetAppointmentUpdatedOnTheServer(ArrayList<IAppointment> updatedAppointments, ArrayList<AppDBAppointment> appDatabaseAppointments, ArrayList<IAppointment> calendarAppointmentsWithoutDeleted) {
		for(IAppointment currentAppointment  : calendarAppointmentsWithoutDeleted)
		{
			// Because of the break, an appointment is added at most once and the missing-hash
			// message is logged at most once per appointment.
			for(AppDBAppointment appDbAppointment : appDatabaseAppointments){
				//We can only check for updates if we have a hash!
				if(currentAppointment.get_hasHash() == true)
				{
					if(currentAppointment.get_HasUID()==true && currentAppointment.get_UID().equals(appDbAppointment.getUID()) && !currentAppointment.get_hash().equals(appDbAppointment.get_appointmentHash())){
						//Don't add it multiple times
						//The appointment has definetly been updated!
						updatedAppointments.add(currentAppointment);
						break;
					}
				}
				else {
					MyLogger.Log(MessageType.Debug, "Appointments without hash can not be verified for updates at the FTP two way sync! UID:"+currentAppointment.get_UID());
					break;
				}
			}
		}
	}

	/**
	 * Returns all appointments which have been deleted from the server
	 * @param deletedAppointments
	 * @param appDatabaseAppointments
	 * @param calendarAppointmentsWithoutDeleted
	 */
	private void GetAppointmentsDeletedFromTheServer(ArrayList<AppDBAppointment> deletedAppointments,ArrayList<AppDBAppointment> appDatabaseAppointments,ArrayList<IAppointment> calendarAppointmentsWithoutDeleted)
	{
		boolean found;
		// App database entries whose UID is absent from the known server appointments count as
		// deleted on the server.
		for(AppDBAppointment currentAppointment : appDatabaseAppointments)
		{
			found = false;
			for(IAppointment appointmentCalendar : calendarAppointmentsWithoutDeleted)
			{
				if(appointmentCalendar.get_HasUID()==true && appointmentCalendar.get_UID().equals(currentAppointment.getUID())){
					found = true;
					//We don't need to search any further
					break;
				}
			}
			if(found == false)
			{
				deletedAppointments.add(currentAppointment);
			}
		}
	}
}
