/*
 * Adds one reminder for an imported event to the calendar provider and records it in the app's
 * database, following the same steps as the attendee import. It parses the event id from the
 * parent Uri, builds a ContentValues row, inserts it under the alarms Uri, then passes the alarm,
 * parent and new row Uri to AppDatabaseAccess.
 */
package com.misario;

import android.content.ContentValues;
import android.net.Uri;

import com.norteVel.DateBase;
import com.norteVel.IVAlarm;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarUriExtensions;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class ImportVAlarm  extends CalendarAccessBase {

	
	public void Import(IVAlarm alarm,Uri parentEvent, DateBase eventStartDate, DateBase endStartDate)
	{
		if(parentEvent != null)
		{
			long objectId = Long.parseLong(parentEvent.getLastPathSegment().toString());
			
			ContentValues cv = new ContentValues();
			
			// parent appointment
			cv.put("event_id", objectId);
			
			// 1 is METHOD_ALERT
			cv.put("method", 1);
			
			// minutes before start, only if the trigger and both dates are known
			if(alarm.get_hasTrigger() && eventStartDate != null && endStartDate != null)
			{
				// The trigger converts itself to minutes using both event dates passed in by the
				// caller.
				cv.put("minutes", alarm.get_trigger().get_TimeBeforeStartInMinutes(eventStartDate, endStartDate));
			}
			else
			{
				// log alarm time could not be calculated
				MyLogger.Log(MessageType.Warn, "Alarm time could not be calculated because of missing information!");
				
				// Missing data does not abort the import; the reminder is still inserted with a
				// fixed 10 minutes.
				cv.put("minutes", 10);
			}
			
			
	
			
			Uri baseUri = this.GetBaseCalendarURI(CalendarUriExtensions.VAlarms);
            Uri insertUri = AppState.getInstance().getApplicationContext().getContentResolver().insert(baseUri, cv);
            
            AppDatabaseAccess dba = new AppDatabaseAccess();
            dba.InsertVAlarmDatabase(alarm,parentEvent,insertUri);
            
		}
		else
		{
			MyLogger.Log(MessageType.Error, "Error tried importing a valarm without a parent appointment!");
		}
		
	}
}
