package com.misario;

import android.content.ContentResolver;
import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class RemoveAppointment extends CalendarAccessBase {

	public void Remove(AppDBAppointment value)
	{
		//Remove the Appointment from the system database
     	Context con = AppState.getInstance().getApplicationContext();
     	ContentResolver resolver = con.getContentResolver();
		int num = resolver.delete(value.GetSystemLocationUri(), null, null);
		MyLogger.Log(MessageType.Debug, "Deleted appointment (URI:"+value.GetSystemLocationUri()+") count:"+num + " UID:"+value.getUID());

		//Now after the appointment was removed remove the database entry
		new AppDatabaseAccess().RemoveAppointmentDatabase(value);
	}
}
