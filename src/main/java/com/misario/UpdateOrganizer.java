/*
 * Rewrites an existing attendee row in the Android calendar provider so that it describes the
 * event's organizer. It needs both the parent event's URI, whose last path segment is taken as the
 * event id, and the attendee row's own URI. If either is null it only logs an error and changes
 * nothing. Name and email are written only when the organizer has them, so otherwise the row keeps
 * its stored values.
 */
package com.misario;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.CalendarContract;

import com.norteVel.IOrganizer;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

public class UpdateOrganizer extends CalendarAccessBase {

	public void Update(IOrganizer organizer, Uri organizerParentAppointmentAndroidUri, Uri organizerAndroidUri) {
		if (organizerParentAppointmentAndroidUri != null) {
			if (organizerAndroidUri != null) {
				// The last segment must be numeric, e.g. an event URI ending in /42 yields 42;
				// anything else throws NumberFormatException, which is not caught here.
				final long eventId = Long.parseLong(organizerParentAppointmentAndroidUri.getLastPathSegment().toString());

				final ContentValues values = new ContentValues();
				values.put("event_id", eventId);

				if (organizer.getHasCommonName()) {
					values.put(CalendarContract.Attendees.ATTENDEE_NAME, organizer.get_commonName());
				}
				if (organizer.get_hasMailTo()) {
					values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, organizer.get_mailTo());
				}

				// Status, type and relationship are written on every update, marking the row as
				// the accepted, required organizer.
				values.put(CalendarContract.Attendees.ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED);
				values.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
				values.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP, CalendarContract.Attendees.RELATIONSHIP_ORGANIZER);

				// Selection is null, so only the row addressed by the URI is updated; the returned
				// row count is ignored.
				AppState.getInstance().getApplicationContext().getContentResolver().update(organizerAndroidUri, values, null, null);
			} else {
				MyLogger.Log(MessageType.Error, "Error tried updating a organizer without a system location uri!");
			}
		} else {
			MyLogger.Log(MessageType.Error, "Error tried updating a organizer without a parent uri!");
		}
	}
}
