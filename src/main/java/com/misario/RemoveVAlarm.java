package com.misario;

import android.content.ContentResolver;
import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;

public class RemoveVAlarm extends CalendarAccessBase {
	public void Remove(DatabaseVAlarm value)
	{
     	//Remove the alarm from the system database
     	Context con = AppState.getInstance().getApplicationContext();
     	ContentResolver resolver = con.getContentResolver();
		resolver.delete(value.get_uriVAlarm(), null, null);
		//Now after the alarm was removed remove the database entry
		new AppDatabaseAccess().RemoveVAlarmDatabase(value);
	}
}
