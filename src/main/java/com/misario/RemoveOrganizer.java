package com.misario;

import android.content.ContentResolver;
import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;

public class RemoveOrganizer extends CalendarAccessBase {
	public void Remove(DatabaseOrganizer value)
	{
		//Remove the organizer from the system database
     	Context con = AppState.getInstance().getApplicationContext();
     	ContentResolver resolver = con.getContentResolver();
		resolver.delete(value.get_uriOrganizer(), null, null);
		//Now after the organizer was removed remove the database entry
		new AppDatabaseAccess().RemoveOrganizerDatabase(value);
	}
}
