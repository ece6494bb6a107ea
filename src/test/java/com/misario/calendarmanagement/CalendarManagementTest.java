/*
 * Drives ActivityCalendarManagementIndividual in each of its management types against the calendar
 * provider. A calendar is created through the AddCalendar screen, four events are inserted into
 * it, and duplicate removal, cleaning of old appointments and cleaning of the whole calendar then
 * run in turn. manage opens a screen with the type in its intent, act presses its action button
 * and confirms the dialog, and assertTitles polls the remaining titles because each operation
 * finishes on its own thread.
 */
package com.misario.calendarmanagement;

import static com.misario.activities.newui.WebiCalListTest.answerDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;

import com.misario.activities.newui.ActivityCalendarManagementIndividual;
import com.misario.activities.newui.ActivityCalendarManagementIndividual.ManagementType;
import com.misario.appstate.AppState;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.library.R;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalendarManagementTest {
    /**
     * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private static ActivityCalendarManagementIndividual manage(ManagementType type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCalendarManagementIndividual.class)
                .putExtra(ManagementType.getIntentKey(), type);
        return Robolectric.buildActivity(ActivityCalendarManagementIndividual.class, intent).setup().get();
    }

    private static void act(ManagementType type, int operation) throws Exception {
        ActivityCalendarManagementIndividual screen = manage(type);
        screen.findViewById(R.id.bAction).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The operation starts only once its confirmation dialog is answered with the button text
        // given.
        answerDialog(screen.getString(operation));
    }

    /** Waits for the operation's thread to leave the calendar with these titles. */
    private static void assertTitles(String expected) throws Exception {
        StringBuilder titles = null;
        // On the first pass titles is null, so String.valueOf gives "null" and the loop always
        // queries at least once, even when the expected text is empty; it then retries every 100
        // ms, at most 50 times.
        for (int i = 0; i < 50 && !expected.equals(String.valueOf(titles).trim()); i++, Thread.sleep(100)) {
            titles = new StringBuilder();
            // Rows marked deleted are skipped, and sorting by title keeps the order fixed, so the
            // two Dentist events read "Dentist Dentist Party Trip".
            try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    new String[]{"title"}, "deleted=0", null, "title")) {
                while (c.moveToNext()) titles.append(c.getString(0)).append(' ');
            }
        }
        // After the last try the titles found are compared, so a timeout fails with the actual
        // list.
        assertEquals(expected, titles.toString().trim());
    }

    private static void event(long calendar, String title, long start) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendar);
        values.put("title", title);
        values.put("dtstart", start);
        // Each event lasts one hour from its start.
        values.put("dtend", start + 3600000);
        values.put("eventTimezone", "UTC");
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    @Test
    public void createdCalendarLosesDuplicatesThenOldAppointmentsThenEverything() throws Exception {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ActivityCalendarManagementIndividual add = manage(ManagementType.AddCalendar);
        ((FancyEditText) add.findViewById(R.id.etCalendarName)).setText("Family", true);
        ((FancyEditText) add.findViewById(R.id.etCalendarOwner)).setText("me@example.org", true);
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.bAction).performClick();
        // The created calendar comes back in the screen's result intent under the key "1".
        CalendarObject family = (CalendarObject) shadowOf(add).getResultIntent().getSerializableExtra("1");
        // It is the only calendar in the provider, so it is at index 0.
        assertEquals("Family", DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.AllCalendars).get(0).getName());

        long now = System.currentTimeMillis();
        // Two events with the same title, start and end, which duplicate removal must reduce to
        // one.
        event(family.getAndroidDBId(), "Dentist", now + DAY);
        event(family.getAndroidDBId(), "Dentist", now + DAY);
        // 400 days in the past, the only old appointment; cleaning removes it and keeps the future
        // Dentist and Trip.
        event(family.getAndroidDBId(), "Party", now - 400 * DAY);
        event(family.getAndroidDBId(), "Trip", now + 2 * DAY);
        act(ManagementType.RemoveDuplicates, R.string.BRemoveDuplicateAppointments);
        // One Dentist is left; Party and Trip are untouched.
        assertTitles("Dentist Party Trip");
        act(ManagementType.CleanAppointments, R.string.CleanAppointmentsButton);
        assertTitles("Dentist Trip");
        act(ManagementType.CleanCalendar, R.string.CleanCalendarButton);
        // Cleaning the calendar removes every remaining event, so no title is left.
        assertTitles("");
    }
}
