/*
 * Rewrites an existing reminder row of a calendar event in the Android calendar provider. It uses
 * the parent event URI's last segment as the event id and the reminder row's URI as the update
 * target, and logs an error without writing when either is null. The reminder method is always set
 * to alert, and the minutes before the event come from the alarm trigger measured against the
 * event's start and end.
 */
package com.misario;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.norteVel.DateBase;
import com.norteVel.IVAlarm;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class UpdateVAlarm extends CalendarAccessBase {

	public void Update(IVAlarm alarm, Uri parentAppointmentLocationUri, Uri vAlarmLocationUri, DateBase dtStart, DateBase dtEnd) {
		if (parentAppointmentLocationUri != null) {
			if (vAlarmLocationUri != null) {
				// The event id is parsed from the last path segment, so a non-numeric segment
				// throws NumberFormatException here.
				final long eventId = Long.parseLong(parentAppointmentLocationUri.getLastPathSegment().toString());

				final ContentValues values = new ContentValues();
				values.put("event_id", eventId);

				values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

				// Minutes need a trigger plus both dates; if any is missing, a warning is logged
				// and 0 is written, which the calendar provider treats as alerting at the event's
				// start.
				if (alarm.get_hasTrigger() && dtStart != null && dtEnd != null) {
					final int minutes = alarm.get_trigger().get_TimeBeforeStartInMinutes(dtStart, dtEnd);
					values.put(CalendarContract.Reminders.MINUTES, minutes);
				} else {
					MyLogger.Log(MessageType.Warn, "Alarm time could not be calculated because of missing information!");
					values.put(CalendarContract.Reminders.MINUTES, 0);
				}

				// The update targets only the row the URI addresses; the number of rows changed is
				// not checked.
				AppState.getInstance().getApplicationContext().getContentResolver().update(vAlarmLocationUri, values, null, null);
			} else {
				MyLogger.Log(MessageType.Error, "Error tried updating a valarm without a system location uri!");
			}
		} else {
			MyLogger.Log(MessageType.Error, "Error tried updating a valarm without a parent appointment!");
		}
	}
}
