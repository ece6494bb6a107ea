package com.misario;

import android.content.ContentValues;
import android.net.Uri;

import com.norteVel.IAppointment;
import com.norteVel.IiCalendarBaseMainObject;
import com.norteVel.StatusAppointmentEnum;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.calendarmanagement.WebiCalCalendarHelper;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;

import java.util.TimeZone;

public class ImportAppointment extends CalendarAccessBase {

	private CalendarIdentifier _activeCalendar = null;
	
	public ImportAppointment(CalendarIdentifier activeCalendar)
	{
		this._activeCalendar = activeCalendar;
	}
	
	public void Import(IAppointment appointment,
			DBWebiCalEntry iCalEntry)
	{
		this.Import(appointment,iCalEntry, null, null,-1);
	}
	
	public void Import(IAppointment appointment,
			DBWebiCalEntry iCalEntry, Uri rowUri, IAppointment originalAppointment, long originalEventID)
    {
		ContentValues cv = new ContentValues();
		
		IDatabaseAppointmentsColumns columnFactory = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();
		
		// setting up some basic values	
		cv.put(columnFactory.getCalendarID(), this._activeCalendar.getAndroidDBId());
		
		if(rowUri != null && originalAppointment != null && originalEventID != -1)
		{
			// import a special exception child of a recurring event
			long rowID = Long.parseLong(rowUri.getLastPathSegment());
			cv.put(columnFactory.getOriginalId(), rowID);
			cv.put(columnFactory.getOriginalAllDay(), originalAppointment.get_isAllDayEvent());
			
			if(appointment.get_hasRecurrenceId())
			{
				cv.put(columnFactory.getOriginalInstanceTime(), appointment.get_recurrenceId().get_dateRecurrenceId().getDateLocalMillisec());
			}
			
			if(AppState.getInstance().getSettings().GetWorkaroundOutlookAttendees() && originalAppointment.getHasAttendees())
			{
				appointment.get_attendees().addAll(originalAppointment.get_attendees());
			}
		}
		
		// title
		if(appointment.GetHasTitle())
		{
			cv.put(columnFactory.getTitle(), appointment.get_title().get_text());
		}
		
		// description
		if(appointment.GetHasDescription())
		{
			cv.put(columnFactory.getDescription(), appointment.get_description().get_text());
		}
		
		// location
		if(appointment.GetHasLocation())
		{
			cv.put(columnFactory.getLocation(), appointment.get_location().get_text());
		}
				
		// setting the timezone of the imported event
		if(appointment.get_isAllDayEvent()){
			// is an all day event
			cv.put(columnFactory.getEventTimezone(),"UTC");
		}
		else
		{
			// normal event, uses the device timezone
			TimeZone tZone = TimeZone.getDefault();
			cv.put(columnFactory.getEventTimezone(), tZone.getID());
		}
		
		// configured day and hour shifts in milliseconds
		long shiftTime = AppState.getInstance().getSettings().GetImportStartEndDayShift()* 86400000L;
		long hourTimeShift = AppState.getInstance().getSettings().GetImportStartEndHourShift() * 3600000L;
		// import start date, also depending on whether there is one or not....
		if(appointment.get_hasDtStart())
		{	
			if(appointment.get_isAllDayEvent())
    		{
				if(AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringImport())
				{
					cv.put(columnFactory.getDtstart(), appointment.get_dtstart().getDateLocalMillisec() + 86400000L + shiftTime);
				}
				else
				{
					cv.put(columnFactory.getDtstart(), appointment.get_dtstart().getDateLocalMillisec() + shiftTime);
				}
    		}
    		else
    		{
    			cv.put(columnFactory.getDtstart(), appointment.get_dtstart().getDateLocalMillisec() + shiftTime + hourTimeShift);
    		}
			
		}
		else
		{
			// TODO generate a warning here !!!!
			cv.put(columnFactory.getDtstart(), System.currentTimeMillis());
			
		}
		// Import end date depending on whether it is a recurring event or not
		if(!appointment.get_hasRdates() && !appointment.get_hasRRULE())
		{
			// set the end timestamp as the end date
			if(appointment.get_hasDtEnd())
			{
				if(appointment.get_isAllDayEvent())
				{
					if(AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringImport())
					{
						cv.put(columnFactory.getDtend(), appointment.get_dtend().getDateLocalMillisec() +  86400000L + shiftTime);
					}else
					{
						cv.put(columnFactory.getDtend(), appointment.get_dtend().getDateLocalMillisec() + shiftTime);
					}
					
				}
				else
				{
					cv.put(columnFactory.getDtend(), appointment.get_dtend().getDateLocalMillisec() + shiftTime + hourTimeShift);
				}
				
				
			}
			else
			{
				// TODO generate a warning here!!! and generate something anyway
				cv.put(columnFactory.getDtend(), (Long)(System.currentTimeMillis()));
			}
		}
		else
		{
			// this is an event with recurrence rule
			// put the duration for the event into the calendar, but only if it has
			// a end date and a start date
			
			if(appointment.get_isAllDayEvent() && appointment.get_hasDtEnd() && appointment.get_hasDtStart()){
				
				String durationStringPositive = "";
				// whole days, rounded up
				long days = (appointment.get_dtend().getDateLocalMillisec() - appointment.get_dtstart().getDateLocalMillisec() +  86400000L -1 ) / 86400000L;
				durationStringPositive = "P" + days + "D";
				
				cv.put(columnFactory.getDuration(),durationStringPositive);
			}
			else if(appointment.get_hasDtEnd() && appointment.get_hasDtStart())
			{
				String durationStringPositive = "P";
				
				long difInMilliseconds = appointment.get_dtend().getDateLocalMillisec() - appointment.get_dtstart().getDateLocalMillisec();
				difInMilliseconds = difInMilliseconds / 1000;
				durationStringPositive += difInMilliseconds;
				durationStringPositive += "S";
				
				cv.put(columnFactory.getDuration(),durationStringPositive);	
			}
		}
		
		cv.put(columnFactory.getAllDay(),appointment.get_isAllDayEvent() ? 1 : 0);
		
		if(AppState.getInstance().getSettings().GetDontSyncAlarms())
		{
			cv.put(columnFactory.getHasAlarm(),0);
		}
		else
		{
			cv.put(columnFactory.getHasAlarm(),appointment.get_hasVAlarm() ? 1 : 0);
		}
		
		if(appointment.get_hasRRULE())
		{   
			RRULEHelper rHelper = new RRULEHelper();
			//TODO: Handle multiple recurrence rules correctly, currently we only handle the first one
			cv.put(columnFactory.getRrule(), rHelper.AdaptRRULE(appointment.get_RRULEs().get(0)).toString());
		}
		
		ImportHelper hlp = new ImportHelper();
		// adding exdates if available
		if(appointment.get_hasExdate())
		{
			cv.put(columnFactory.getExdate(),hlp.get_ExdatesAsStringForImportUTC(appointment));
		}
		else if(appointment.GetHasRecurrenceIdChild())
		{
			cv.put(columnFactory.getExdate(),hlp.get_ExdatesAsStringForImportUTC(appointment));
		}
		
		// adding rdates if available
		if(appointment.get_hasRdates())
		{
			String rDates = hlp.get_RDatesAsStringForImportComplexUTC(appointment);
			rDates += ",";
			rDates += appointment.get_dtstart().get_dateUtcAsICalendarDateString();
			rDates += "/";
			rDates += appointment.get_dtend().get_dateUtcAsICalendarDateString();
			cv.put(columnFactory.getRdate(),rDates);
		}
		
		// sets the status of the appointment
		if(appointment.get_hasStatus())
		{
			cv.put(columnFactory.getStatus(),hlp.GetStatusAsInt(appointment.get_status().GetStatus()));
		}
		else
		{
			// default status is confirmed
			cv.put(columnFactory.getStatus(),hlp.GetStatusAsInt(StatusAppointmentEnum.Confirmed));
		}
		
		// sets the transparency as free or busy appointment
		if(appointment.get_hasTransp())
		{
			cv.put(columnFactory.getTransparency(), appointment.get_transp().GetTransparency().GetValue());
		}

		// set the visibility of the icalendarobject
		if(appointment.get_hasVisibility())
		{
			cv.put(columnFactory.getVisibility(),appointment.get_visibility().GetVisibility().GetValue());
		}
		
		cv.put(columnFactory.getHasAttendeeData(),appointment.getHasAttendees() ? 1 : 0);

        Uri baseUri = this.GetBaseCalendarURI(CalendarUriExtensions.Events);
        Uri persistedUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(baseUri, cv);
		
		
        // at first import VALARMs and attendees and organizer, but only if allowed
        DeviceCalendarInteraction interaction = new DeviceCalendarInteraction();
        
        if(AppState.getInstance().getSettings().GetDontSyncAlarms())
		{
			// skipping the import of all vAlarms
		}
		else
		{
        
	        // import VAlarms
	        if(appointment.get_hasVAlarm()){
	        	int iterations = appointment.get_valarm().size();
	        	for (int i = 0; i < iterations; i++) {
	        		interaction.ImportVAlarm(appointment.get_valarm().get(i), persistedUri, appointment.get_dtstart(), appointment.get_dtend());
				}
	        	
	        }
		}
        
        //Import attendees and organizer, only if allowed
        if(AppState.getInstance().getSettings().GetDontSyncAttendees())
		{
			// skipping the import of all attendees and the organizer
		}
		else
		{
	        
        	// import attendees
	        if(appointment.getHasAttendees()){
	        	int iterations = appointment.get_attendees().size();
	        	for (int i = 0; i < iterations; i++) {
	        		// we import the attendee only, if no maximum is set or we are under the limit
	        		if(AppState.getInstance().getSettings().ShouldLimitAmountOfAttendees() && AppState.getInstance().getSettings().GetLimitAmountOfAttendeesCount() > i || !AppState.getInstance().getSettings().ShouldLimitAmountOfAttendees())
	        		{
	        			interaction.ImportAttendee(appointment.get_attendees().get(i), persistedUri);
	        		}
				}
	        	
	        }
	        
	        // import organizer
			if(appointment.getHasOrganizer()){
				interaction.ImportOrganizer(appointment.get_organizer(), persistedUri);
			}
		}
        
        // Handle a recurring event with exceptions
        // if we have a rowUri we are handling a single event coming from import
        // a single event has no subevents
        if(appointment.GetHasRecurrenceIdChild())
        {
            // stored without hash first, the hash is updated after the exceptions are imported
            AppDatabaseAccess dbBa = new AppDatabaseAccess();
            long originalID = dbBa.InsertAppointmentDatabase(appointment, persistedUri, "", iCalEntry, originalEventID);
            
            if(appointment.GetHasRecurrenceIdChild())
            {
            	 // in this foreach we handle all exceptions from a recurring event
            	for (IiCalendarBaseMainObject baseObj : appointment.get_recurrenceIdChilds()) {
					 this.Import((IAppointment) baseObj, iCalEntry, persistedUri, appointment, originalID);
				}
            }
            
            // updating the hash stored in the database
            dbBa.UpdateAppointmentDatabase(appointment, persistedUri,iCalEntry != null ? interaction.ReadCalendarDatabaseAppointmentHash(persistedUri, appointment.get_UID(), WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(iCalEntry)) : interaction.ReadCalendarDatabaseAppointmentHash(persistedUri, appointment.get_UID(), AppState.getInstance().getSettings().getActiveDefaultCalendarImport()), iCalEntry);

        }
        else
        {
	        // getting the hash of the current appointment in the database
	        // and storing it
	        String hash = "";
	        if(iCalEntry != null){
	        	hash = interaction.ReadCalendarDatabaseAppointmentHash(persistedUri, appointment.get_UID(), WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(iCalEntry));
	        }
	        else
	        {
	        	hash = interaction.ReadCalendarDatabaseAppointmentHash(persistedUri, appointment.get_UID(), AppState.getInstance().getSettings().getActiveDefaultCalendarImport());
	        }
	        AppDatabaseAccess dbBaccess = new AppDatabaseAccess();
	        
	        dbBaccess.InsertAppointmentDatabase(appointment, persistedUri, hash, iCalEntry, originalEventID);
        }
        
        
        
        
    }
	
}
