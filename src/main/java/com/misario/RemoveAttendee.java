package com.misario;

import android.content.ContentResolver;
import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;

public class RemoveAttendee extends CalendarAccessBase {
	public void Remove(DatabaseAttendee value)
	{
		//Remove the attendee from the system database
     	Context con = AppState.getInstance().getApplicationContext();
     	ContentResolver resolver = con.getContentResolver();
		resolver.delete(value.get_uriAttendee(), null, null);
		//Now after the attendee was removed remove the database entry
		new AppDatabaseAccess().RemoveAttendeeDatabase(value);
	}
}
