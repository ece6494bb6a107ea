package com.misario;

import android.content.ContentValues;
import android.net.Uri;

import com.norteVel.IOrganizer;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class ImportOrganizer extends CalendarAccessBase {
	
	/**
	 * Import the organizer into the calendar and the appointment databases
	 */
	public void Import(IOrganizer iOrganizer,Uri parentEvent)
	{
		if(parentEvent != null)
		{
			long objectId = Long.parseLong(parentEvent.getLastPathSegment().toString());
			
			ContentValues cv = new ContentValues();
			
			// parent appointment
			cv.put("event_id", objectId);
			
			// values from organizer
			// Name
			if(iOrganizer.getHasCommonName())
			{
				cv.put("attendeeName", iOrganizer.get_commonName());
			}
			
			// Email
			if(iOrganizer.get_hasMailTo())
			{
				cv.put("attendeeEmail", iOrganizer.get_mailTo());
			}
			
			// organizer always accept the appointment
			cv.put("attendeeStatus", 1);
			
			// the organizer is stored as a required attendee
			cv.put("attendeeType", 1);
			
			// relationship is organizer
			cv.put("attendeeRelationship", 2);
			
			Uri baseUri = this.GetBaseCalendarURI(CalendarUriExtensions.Attendees);
            Uri insertUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(baseUri, cv);
		
            AppDatabaseAccess dba = new AppDatabaseAccess();
            dba.InsertOrganizerDatabase(iOrganizer, parentEvent, insertUri);
            
		}
		else
		{
			MyLogger.Log(MessageType.Error, "Error tried importing a organizer without a parent appointment!");
		}
		
	}
}
