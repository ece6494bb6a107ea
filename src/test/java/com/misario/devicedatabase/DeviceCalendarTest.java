/*
 * Checks how device calendars are handled against CalendarProviderStandIn, which is registered as
 * the calendar authority before each test. A calendar made by DeviceCalendarInteraction must be
 * listed among app-owned calendars. Removing an event through RemoveAndroidDBEntry must also
 * remove its exception, attendee and reminder rows and leave an unrelated event alone. Rows are
 * written straight into the provider's tables with small helpers, so the assertions read the same
 * tables the app works on.
 */
package com.misario.devicedatabase;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.deviceappointmentremoving.RemoveAndroidDBEntry;
import com.misario.deviceappointmentremoving.RemoveStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceCalendarTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        // The application context goes onto the AppState singleton before any app call in the test
        // runs.
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
    }

    /**
     * Takes alternating column names and values, so an odd-length argument list throws
     * ArrayIndexOutOfBoundsException at keyValues[i + 1]. Every value is stored in its String
     * form: for example, the long id 7 becomes "7".
     */
    private Uri insert(Uri table, Object... keyValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2)
            values.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
        return resolver.insert(table, values);
    }

    private int count(Uri table) {
        // Counts every row of the table, with no projection or selection; try-with-resources
        // closes the cursor even when getCount throws.
        try (Cursor cursor = resolver.query(table, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void createdCalendarIsListedAndRemovingAnEventTakesItsExceptionsAttendeesAndReminders() {
        CalendarObject created = DeviceCalendarInteraction.CreateCalendar("Work", 0xff0000ff, "me@example.org");
        List<CalendarObject> calendars = DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.OnlyAppOwnedCalendars);
        assertEquals(1, calendars.size());
        assertEquals("Work", calendars.get(0).getName());
        assertEquals(created.getAndroidDBId(), calendars.get(0).getAndroidDBId());
        assertEquals(0xff0000ff, calendars.get(0).getCalendarColor());

        long calendarId = created.getAndroidDBId();
        Uri event = insert(CalendarContract.Events.CONTENT_URI, "calendar_id", calendarId, "title", "Meeting", "dtstart", 0);
        // The new row's id is the last path segment of the returned URI, and it links the
        // exception, attendee and reminder rows below to this event.
        long eventId = Long.parseLong(event.getLastPathSegment());
        // An exception row: original_id points at the first event, so removing that event together
        // with its children must take this row too.
        insert(CalendarContract.Events.CONTENT_URI, "calendar_id", calendarId, "title", "Moved", "original_id", eventId);
        // A second, unrelated event that must survive the removal; that is why one event row
        // remains at the end.
        insert(CalendarContract.Events.CONTENT_URI, "calendar_id", calendarId, "title", "Other", "dtstart", 0);
        insert(CalendarContract.Attendees.CONTENT_URI, "event_id", eventId, "attendeeEmail", "you@example.org");
        insert(CalendarContract.Reminders.CONTENT_URI, "event_id", eventId, "minutes", 15);
        // Three event rows exist at this point, and the count is pinned at two of them.
        assertEquals(2, DeviceCalendarInteraction.getStoredAppointmentsCountInCalendar(calendarId));

        // The attendee and reminder rows are removed first, through the event's URI, and only then
        // is the event itself removed.
        RemoveAndroidDBEntry.RemoveAttendeesOrganizerAlarms(event);
        RemoveAndroidDBEntry.RemoveAppointment(event, RemoveStyle.RemoveWithChildsAsSyncadapterWithUserfallback);
        // Only the "Other" event is left, and the removed event's attendee and reminder rows are
        // gone as well.
        assertEquals(1, count(CalendarContract.Events.CONTENT_URI));
        assertEquals(0, count(CalendarContract.Attendees.CONTENT_URI));
        assertEquals(0, count(CalendarContract.Reminders.CONTENT_URI));
    }
}
