/*
 * Adds one attendee of an imported event to the calendar provider's attendees table, then records
 * the link in the app's own database. Import reads the numeric event id from the parent Uri and
 * fills a ContentValues row from whichever attendee fields are present. It inserts that row under
 * the attendees Uri built by the base class and hands the returned row Uri to AppDatabaseAccess.
 * Without a parent Uri nothing is inserted and an error is logged.
 */
package com.misario;

import android.content.ContentValues;
import android.net.Uri;

import com.norteVel.IAttendeeVEVENT;
import com.norteVel.ImportAttendeeTypeHelper;
import com.norteVel.ImportPartstatEventHelper;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class ImportAttendee  extends CalendarAccessBase {

	public void Import(IAttendeeVEVENT attendee, Uri parentEvent)
	{
		if(parentEvent != null)
		{
			// The event id comes from the Uri's last segment, so a Uri ending in /42 gives 42; a
			// non-numeric segment makes Long.parseLong throw.
			long objectId = Long.parseLong(parentEvent.getLastPathSegment().toString());
			
			ContentValues cv = new ContentValues();
			
			// parent appointment
			cv.put("event_id", objectId);
			
			// values from appointment
			// Name
			if(attendee.getHasCommonName())
			{
				cv.put("attendeeName", attendee.get_commonName());
			}
			
			// Email
			if(attendee.get_hasMailTo())
			{
				cv.put("attendeeEmail", attendee.get_mailTo());
			}
			
			// Attendee type (required, optional, resource)
			if(attendee.get_hasparticipantRole())
			{
				cv.put("attendeeType", ImportAttendeeTypeHelper.GetIntegerForRoleEvent(attendee.get_participantRole()));
			}
			else
			{
				cv.put("attendeeType", 0);
			}
			
			// Status
			if(attendee.get_hasPARTSTATEVENT())
			{
				cv.put("attendeeStatus", ImportPartstatEventHelper.GetIntegerForPartstatEvent(attendee.get_PARTSTATEVENT()));
			}
			else
			{
				cv.put("attendeeStatus", 0);
			}
			
			// as we handle attendees the relationship schould be always attendee
			cv.put("attendeeRelationship", 1);
			
			Uri baseUri = this.GetBaseCalendarURI(CalendarUriExtensions.Attendees);
            Uri insertUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(baseUri, cv);
		
            AppDatabaseAccess dba = new AppDatabaseAccess();
            dba.InsertAttendeeDatabase(attendee,parentEvent,insertUri );
            
		}
		else
		{
			MyLogger.Log(MessageType.Error, "Error tried importing a attendee without a parent appointment!");
		}
		
	}
}
