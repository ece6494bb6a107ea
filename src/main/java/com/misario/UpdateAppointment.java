/*
 * Rewrites an existing device-calendar event so it matches a parsed iCalendar appointment. The
 * appointment's UID is looked up in the app database to get the event's content URI. A
 * ContentValues row is built from the appointment and written through the ContentResolver: target
 * calendar, text fields, timezone, shifted start and end or a duration, recurrence, status,
 * transparency and visibility. Stored child events are then removed and recurrence-id children
 * re-imported. Alarms, attendees and the organizer are replaced unless settings disable them, and
 * the event hash is read back and saved with the appointment in the app database.
 */
package com.misario;

import android.content.ContentValues;

import com.norteVel.IAppointment;
import com.norteVel.IAttendeeVEVENT;
import com.norteVel.IVAlarm;
import com.norteVel.IiCalendarBaseMainObject;
import com.norteVel.RRULE;
import com.norteVel.StatusAppointmentEnum;
import com.norteVel.TranspEnum;
import com.norteVel.VisibilityEnum;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarAccessBase;
import com.misario.calendarmanagement.CalendarIdentifier;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.calendarmanagement.WebiCalCalendarHelper;
import com.misario.devicedatabase.DatabaseAppointmentsColumnsFactory;
import com.misario.devicedatabase.IDatabaseAppointmentsColumns;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.util.TimeZone;

public class UpdateAppointment extends CalendarAccessBase {

	/**
	 * Calendar whose Android database id is written into the event's calendar column; it is set
	 * only by the constructor.
	 */
	private CalendarIdentifier _activeCalendar = null;

	public UpdateAppointment(CalendarIdentifier calendarToUpdateTheAppointment) {
		_activeCalendar = calendarToUpdateTheAppointment;
	}

	/**
	 * The appointment's UID must already be in the app database; otherwise a warning is logged and
	 * nothing is written.
	 */
	public void Update(IAppointment appointmentToUpdate, DBWebiCalEntry assignedWebiCal) {
		final AppDatabaseAccess dbHelper = new AppDatabaseAccess();
		final AppDBAppointment appDBAppointment = dbHelper.CheckIfAppointmentUIDisAlreadyInTheDB(appointmentToUpdate.get_UID());
		if (appDBAppointment == null) {
			MyLogger.Log(MessageType.Warn, "UID of the appointment which should be updated has not been found at the app DB!");
			return;
		}

		final ContentValues values = new ContentValues();
		final IDatabaseAppointmentsColumns columns = new DatabaseAppointmentsColumnsFactory().GetDatabaseAppointmentsColumns();

		values.put(columns.getCalendarID(), _activeCalendar.getAndroidDBId());

		// Each text field is either written or explicitly nulled, so an update also clears a
		// title, description or location the appointment no longer carries.
		if (appointmentToUpdate.GetHasTitle())
			values.put(columns.getTitle(), appointmentToUpdate.get_title().get_text());
		else
			values.putNull(columns.getTitle());

		if (appointmentToUpdate.GetHasDescription())
			values.put(columns.getDescription(), appointmentToUpdate.get_description().get_text());
		else
			values.putNull(columns.getDescription());

		if (appointmentToUpdate.GetHasLocation())
			values.put(columns.getLocation(), appointmentToUpdate.get_location().get_text());
		else
			values.putNull(columns.getLocation());

		// All-day events are stored in UTC, timed events in the device's default time zone ID.
		if (appointmentToUpdate.get_isAllDayEvent()) {
			values.put(columns.getEventTimezone(), "UTC");
		} else {
			final TimeZone localTimeZone = TimeZone.getDefault();
			values.put(columns.getEventTimezone(), localTimeZone.getID());
		}

		// 1000*60*60*24 is 86,400,000, which still fits in int arithmetic before being widened to
		// long.
		final long millisecondsDayShiftReferenceValue = 1000 * 60 * 60 * 24;
		final long millisecondsHourShiftReferenceValue = 1000 * 60 * 60;

		// User-configured shifts turned into milliseconds; for example a day shift of 1 gives
		// 86,400,000 ms and an hour shift of -2 gives -7,200,000 ms.
		final long importStartAndEndDayShiftInDays = AppState.getInstance().getSettings().GetImportStartEndDayShift();
		final long importStartAndEndHourShiftInHours = AppState.getInstance().getSettings().GetImportStartEndHourShift();

		final long importStartAndEndDayShiftInMilliseconds = importStartAndEndDayShiftInDays * millisecondsDayShiftReferenceValue;
		final long importStartAndEndHourShiftInMilliseconds = importStartAndEndHourShiftInHours * millisecondsHourShiftReferenceValue;

		// All-day starts get only the day shift, plus one extra day when the workaround setting is
		// on. Timed starts get both the day and hour shifts, so a local start X with shifts 0 days
		// and -1 hour becomes X - 3,600,000. With no DTSTART the current time is used.
		if (appointmentToUpdate.get_hasDtStart()) {
			if (appointmentToUpdate.get_isAllDayEvent()) {
				if (AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringImport()) {
					values.put(columns.getDtstart(), appointmentToUpdate.get_dtstart().getDateLocalMillisec() + millisecondsDayShiftReferenceValue + importStartAndEndDayShiftInMilliseconds);
				} else {
					values.put(columns.getDtstart(), appointmentToUpdate.get_dtstart().getDateLocalMillisec() + importStartAndEndDayShiftInMilliseconds);
				}
			} else {
				values.put(columns.getDtstart(), appointmentToUpdate.get_dtstart().getDateLocalMillisec() + importStartAndEndDayShiftInMilliseconds + importStartAndEndHourShiftInMilliseconds);
			}
		} else {
			values.put(columns.getDtstart(), System.currentTimeMillis());
		}

		// Recurring events store DURATION and null DTEND, computed from unshifted start and end.
		// For all-day events the span is rounded up to whole days: 129,600,000 ms (1.5 days) plus
		// 86,399,999 divided by 86,400,000 gives "P2D". Timed events use whole seconds, so 90
		// minutes gives "P5400S". If either start or end is missing, neither column is put, so the
		// stored values stay.
		if (appointmentToUpdate.get_hasRdates() || appointmentToUpdate.get_hasRRULE()) {
			if (appointmentToUpdate.get_isAllDayEvent() && appointmentToUpdate.get_hasDtEnd() && appointmentToUpdate.get_hasDtStart()) {
				final long durationInMilliseconds = appointmentToUpdate.get_dtend().getDateLocalMillisec() - appointmentToUpdate.get_dtstart().getDateLocalMillisec() + millisecondsDayShiftReferenceValue - 1;
				final long durationInDays = durationInMilliseconds / millisecondsDayShiftReferenceValue;
				final String precompiledDurationString = "P" + durationInDays + "D";
				values.put(columns.getDuration(), precompiledDurationString);
				values.putNull(columns.getDtend());
			} else if (appointmentToUpdate.get_hasDtEnd() && appointmentToUpdate.get_hasDtStart()) {
				final long durationInMilliseconds = appointmentToUpdate.get_dtend().getDateLocalMillisec() - appointmentToUpdate.get_dtstart().getDateLocalMillisec();
				final long durationInSeconds = durationInMilliseconds / 1000;
				final String precompiledDurationString = "P" + durationInSeconds + "S";
				values.put(columns.getDuration(), precompiledDurationString);
				values.putNull(columns.getDtend());
			}
		} else {
			// Non-recurring ends are shifted the same way as the start. A missing DTEND becomes
			// the current time, and DURATION is cleared.
			if (appointmentToUpdate.get_hasDtEnd()) {
				if (appointmentToUpdate.get_isAllDayEvent()) {
					if (AppState.getInstance().getSettings().UseWorkaroundAllDayShiftBackByOneDayDuringImport()) {
						values.put(columns.getDtend(), appointmentToUpdate.get_dtend().getDateLocalMillisec() + millisecondsDayShiftReferenceValue + importStartAndEndDayShiftInMilliseconds);
					} else {
						values.put(columns.getDtend(), appointmentToUpdate.get_dtend().getDateLocalMillisec() + importStartAndEndDayShiftInMilliseconds);
					}
				} else {
					values.put(columns.getDtend(), appointmentToUpdate.get_dtend().getDateLocalMillisec() + importStartAndEndDayShiftInMilliseconds + importStartAndEndHourShiftInMilliseconds);
				}
			} else {
				values.put(columns.getDtend(), System.currentTimeMillis());
			}
			values.putNull(columns.getDuration());

		}

		values.put(columns.getAllDay(), appointmentToUpdate.get_isAllDayEvent() ? 1 : 0);

		// When alarm sync is off the event is always flagged as having no alarm, matching the
		// skipped alarm import below.
		if (AppState.getInstance().getSettings().GetDontSyncAlarms()) {
			values.put(columns.getHasAlarm(), 0);
		} else {
			values.put(columns.getHasAlarm(), appointmentToUpdate.get_hasVAlarm() ? 1 : 0);
		}

		// Only the first RRULE is stored, after RRULEHelper adapts it.
		if (appointmentToUpdate.get_hasRRULE()) {
			final RRULEHelper rruleHelper = new RRULEHelper();
			final RRULE rruleToInsert = rruleHelper.AdaptRRULE(appointmentToUpdate.get_RRULEs().get(0));
			values.put(columns.getRrule(), rruleToInsert.toString());
		} else {
			values.putNull(columns.getRrule());
		}

		final ImportHelper importHelper = new ImportHelper();

		// EXDATE is filled both for explicit exdates and for appointments with recurrence-id
		// children, using the same helper call.
		if (appointmentToUpdate.get_hasExdate()) {
			final String exDatesAsUTCstring = importHelper.get_ExdatesAsStringForImportUTC(appointmentToUpdate);
			values.put(columns.getExdate(), exDatesAsUTCstring);
		} else if (appointmentToUpdate.GetHasRecurrenceIdChild()) {
			final String exDatesAsUTCstring = importHelper.get_ExdatesAsStringForImportUTC(appointmentToUpdate);
			values.put(columns.getExdate(), exDatesAsUTCstring);
		} else {
			values.putNull(columns.getExdate());
		}

		// The RDATE value is the helper's UTC list followed by the appointment's own start/end as
		// a period, joined with a comma, so it reads the appointment's DTSTART and DTEND.
		if (appointmentToUpdate.get_hasRdates()) {
			String allRdates = importHelper.get_RDatesAsStringForImportComplexUTC(appointmentToUpdate);
			allRdates += ",";
			allRdates += appointmentToUpdate.get_dtstart().get_dateUtcAsICalendarDateString();
			allRdates += "/";
			allRdates += appointmentToUpdate.get_dtend().get_dateUtcAsICalendarDateString();

			values.put(columns.getRdate(), allRdates);
		} else {
			values.putNull(columns.getRdate());
		}

		// Missing properties fall back to Confirmed status, Opaque transparency and Default
		// visibility.
		if (appointmentToUpdate.get_hasStatus()) {
			final int status = importHelper.GetStatusAsInt(appointmentToUpdate.get_status().GetStatus());
			values.put(columns.getStatus(), status);
		} else {
			values.put(columns.getStatus(), importHelper.GetStatusAsInt(StatusAppointmentEnum.Confirmed));
		}

		if (appointmentToUpdate.get_hasTransp()) {
			final int transparency = appointmentToUpdate.get_transp().GetTransparency().GetValue();
			values.put(columns.getTransparency(), transparency);
		} else {
			values.put(columns.getTransparency(), TranspEnum.Opaque.GetValue());
		}

		if (appointmentToUpdate.get_hasVisibility()) {
			final int visibility = appointmentToUpdate.get_visibility().GetVisibility().GetValue();
			values.put(columns.getVisibility(), visibility);
		} else {
			values.put(columns.getVisibility(), VisibilityEnum.Default.GetValue());
		}

		values.put(columns.getHasAttendeeData(), appointmentToUpdate.getHasAttendees() ? 1 : 0);

		MyLogger.Log(MessageType.Info, "Updates uri:" + appDBAppointment.GetSystemLocationUri());
		// The stored URI identifies the single row, so no selection or arguments are passed.
		AppState.getInstance().getApplicationContext().getContentResolver().update(appDBAppointment.GetSystemLocationUri(), values, null, null);

		// Every stored child event is deleted together with its alarms and attendees, then each
		// current recurrence-id child is imported fresh under the parent's URI and database id.
		final DeviceCalendarInteraction deviceCalendarInteraction = new DeviceCalendarInteraction();
		if (appDBAppointment.getHasChildAppointments()) {
			for (final AppDBAppointment childAppointment : appDBAppointment.getChildAppointments()) {
				deviceCalendarInteraction.RemoveAppointment(childAppointment);

				if (childAppointment.get_hasDatabaseVAlarm()) {
					for (final DatabaseVAlarm dbAlarm : childAppointment.get_databaseVAlarms()) {
						deviceCalendarInteraction.RemoveVAlarm(dbAlarm);
					}
				}

				if (childAppointment.get_hasDatabaseAttendees()) {
					for (final DatabaseAttendee dbAttendee : childAppointment.get_DatabaseAttendees()) {
						deviceCalendarInteraction.RemoveAttendee(dbAttendee);
					}
				}
			}
		}
		if (appointmentToUpdate.GetHasRecurrenceIdChild()) {
			for (final IiCalendarBaseMainObject child : appointmentToUpdate.get_recurrenceIdChilds()) {
				deviceCalendarInteraction.ImportAppointment((IAppointment) child, assignedWebiCal, appDBAppointment.GetSystemLocationUri(), appointmentToUpdate, appDBAppointment.GetDbId());
			}
		}

		// Stored alarms are removed before the current ones are imported, each with the
		// appointment's start and end.
		if (!AppState.getInstance().getSettings().GetDontSyncAlarms()) {
			if (appDBAppointment.get_hasDatabaseVAlarm()) {
				for (final DatabaseVAlarm dbAlarm : appDBAppointment.get_databaseVAlarms()) {
					deviceCalendarInteraction.RemoveVAlarm(dbAlarm);
				}
			}
			if (appointmentToUpdate.get_hasVAlarm()) {
				for (int i = 0; i < appointmentToUpdate.get_valarm().size(); i++) {
					deviceCalendarInteraction.ImportVAlarm(appointmentToUpdate.get_valarm().get(i), appDBAppointment.GetSystemLocationUri(), appointmentToUpdate.get_dtstart(),
							appointmentToUpdate.get_dtend());
				}
			}
		}

		if (!AppState.getInstance().getSettings().GetDontSyncAttendees()) {
			if (appDBAppointment.get_hasDatabaseAttendees()) {
				for (final DatabaseAttendee dbAttendee : appDBAppointment.get_DatabaseAttendees()) {
					deviceCalendarInteraction.RemoveAttendee(dbAttendee);
				}
			}

			if (appointmentToUpdate.getHasAttendees()) {
				final int amountOfAttendees = appointmentToUpdate.get_attendees().size();
				for (int i = 0; i < amountOfAttendees; i++) {
					// With the limit enabled, only indexes below the configured count are
					// imported; a count of 3 keeps attendees 0, 1 and 2. With the limit off, every
					// attendee is imported.
					if ((AppState.getInstance().getSettings().ShouldLimitAmountOfAttendees() && AppState.getInstance().getSettings().GetLimitAmountOfAttendeesCount() > i)
							|| !AppState.getInstance().getSettings().ShouldLimitAmountOfAttendees()) {
						deviceCalendarInteraction.ImportAttendee(appointmentToUpdate.get_attendees().get(i), appDBAppointment.GetSystemLocationUri());
					}
				}
			}

			// Organizer cases: updated when both sides have one, imported when only the
			// appointment has one, and removed when only the database has one. Nothing happens
			// when neither has one.
			if (appointmentToUpdate.getHasOrganizer() && appDBAppointment.get_hasDatabaseOrganizer()) {
				deviceCalendarInteraction.UpdateOrganizer(appointmentToUpdate.get_organizer(), appDBAppointment.GetSystemLocationUri(), appDBAppointment.get_DatabaseOrganizer().get_uriOrganizer());
			} else if (appointmentToUpdate.getHasOrganizer() && !appDBAppointment.get_hasDatabaseOrganizer()) {
				deviceCalendarInteraction.ImportOrganizer(appointmentToUpdate.get_organizer(), appDBAppointment.GetSystemLocationUri());
			} else if (!appointmentToUpdate.getHasOrganizer() && appDBAppointment.get_hasDatabaseOrganizer()) {
				deviceCalendarInteraction.RemoveOrganizer(appDBAppointment.get_DatabaseOrganizer());
			}
		}

		// The hash is read from the assigned web calendar's target calendar, or from the default
		// import calendar when there is none. It is then saved with the appointment in the app
		// database.
		String md5Hash = "";
		if (assignedWebiCal != null) {
			md5Hash = deviceCalendarInteraction.ReadCalendarDatabaseAppointmentHash(appDBAppointment.GetSystemLocationUri(), appointmentToUpdate.get_UID(),
					WebiCalCalendarHelper.GetAssignedOrDefaultCalendar(assignedWebiCal));
		} else {
			md5Hash = deviceCalendarInteraction.ReadCalendarDatabaseAppointmentHash(appDBAppointment.GetSystemLocationUri(), appointmentToUpdate.get_UID(),
					AppState.getInstance().getSettings().getActiveDefaultCalendarImport());
		}

		dbHelper.UpdateAppointmentDatabase(appointmentToUpdate, appDBAppointment.GetSystemLocationUri(), md5Hash, assignedWebiCal);
	}
}
