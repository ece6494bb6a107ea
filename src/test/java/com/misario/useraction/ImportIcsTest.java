package com.misario.useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misario.activities.newui.ActivityCalendarFileList;
import com.misario.activities.newui.ActivityGuidedImport;
import com.misario.activities.newui.ActivityNormalMain;
import com.misario.activities.newui.ActivityShowParsedAppointments;
import com.misario.activities.newui.WebiCalListTest;
import com.misario.appstate.AppState;
import com.misario.autosync.AutoSyncTest;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.library.R;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.userinfo.IApplicationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImportIcsTest {
    /**
     * Three events with CRLF line ends. Meeting is a timed event with an attendee and a 15-minute
     * alarm. Holiday is an all-day event. Standup is weekly with COUNT=4 and an alarm measured
     * from its end.
     */
    static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n"
            + "BEGIN:VEVENT\r\nUID:a1\r\nDTSTAMP:20240101T000000Z\r\nDTSTART:20240305T100000Z\r\nDTEND:20240305T113000Z\r\nSUMMARY:Meeting\r\nLOCATION:Room 1\r\n"
            + "ATTENDEE;CN=Bob:mailto:bob@example.org\r\n"
            + "BEGIN:VALARM\r\nACTION:DISPLAY\r\nDESCRIPTION:x\r\nTRIGGER:-PT15M\r\nEND:VALARM\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nUID:a2\r\nDTSTAMP:20240101T000000Z\r\nDTSTART;VALUE=DATE:20240310\r\nDTEND;VALUE=DATE:20240311\r\nSUMMARY:Holiday\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nUID:a3\r\nDTSTAMP:20240101T000000Z\r\nDTSTART:20240301T080000Z\r\nDTEND:20240301T083000Z\r\nRRULE:FREQ=WEEKLY;COUNT=4\r\nSUMMARY:Standup\r\n"
            + "BEGIN:VALARM\r\nACTION:DISPLAY\r\nDESCRIPTION:x\r\nTRIGGER;RELATED=END:-PT45M\r\nEND:VALARM\r\nEND:VEVENT\r\n"
            + "END:VCALENDAR\r\n";

    /** Runs the action and waits until the app reports the state finished; false if it never did. */
    public static boolean await(IApplicationState state, Runnable action) throws InterruptedException {
        // A count of one, released by the first finish event for the state.
        CountDownLatch done = new CountDownLatch(1);
        // Keyed by the state's name and registered before the action runs, so a finish raised
        // inside action.run() is still seen; start and other event types for the same state are
        // ignored.
        AppState.getInstance().getAppEvents().addStateListener(state.name(), evt -> {
            if (evt.get_applicationState() == state && evt.getType() == ApplicationStateType.Finish)
                done.countDown();
        });
        action.run();
        // Waits at most 20 s and returns false on timeout instead of throwing.
        boolean finished = done.await(20, TimeUnit.SECONDS);
        // Runs on timeout as well, so a later await for the same state does not find this listener
        // still attached.
        AppState.getInstance().getAppEvents().removeStateListener(state.name());
        return finished;
    }

    @Test
    public void fileOfAPickedFolderIsParsedAndImportedIntoTheChosenCalendar() throws Exception {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // A fresh temporary folder holding only work.ics, which makes the single list entry
        // checked below.
        File folder = Files.createTempDirectory("calendars").toFile();
        Files.write(new File(folder, "work.ics").toPath(), ICS.getBytes("UTF-8"));
        CalendarObject calendar = DeviceCalendarInteraction.CreateCalendar("Imported", 0xff00ff00, "me@example.org");

        // the main screen's import button: with no folder picked before, the file list asks for one
        ActivityNormalMain main = Robolectric.buildActivity(ActivityNormalMain.class).setup().get();
        main.OnManualImportButtonClickHandler(null);
        // The file-list screen is built from the intent the main screen started, so it sees the
        // same extras the app would pass.
        ActivityCalendarFileList files = Robolectric.buildActivity(ActivityCalendarFileList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Chooses the dialog option labelled with the folder-selection text; the picker intent it
        // starts is checked next.
        WebiCalListTest.answerDialog(files.getString(R.string.StorageAccessFrameworkSelectFolder));
        Intent pick = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        ListView list = files.getListView();
        WebiCalListTest.waitFor(() -> list.getAdapter() != null); // the folder is scanned in the background
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick(); // tick the file
        // Parsing must report its finish within 20 s, or the test fails here.
        assertTrue(await(EGlobalApplicationState.ParsingDataFile, () -> {
            files.parseSelectedCalendarFiles(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }));
        ActivityGuidedImport guided = Robolectric.buildActivity(ActivityGuidedImport.class).setup().get(); // calendar spinner, default options
        Thread.sleep(3600); // progress shows at most every 3.5 s (FloodPrevention): the import's first step shows
        // The result is not asserted; the provider rows below show whether the import ran.
        await(EGlobalApplicationState.ImportAllData, () -> {
            guided.startImportClickHandler(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        });

        // Ordered by title, so the rows come back as Holiday, Meeting, Standup.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"title", "dtstart", "dtend", "allDay", "rrule", "eventLocation", "calendar_id", "_id", "duration"}, null, null, "title")) {
            // Three rows for three events: Standup's four weekly occurrences stay one row carrying
            // its rrule.
            assertEquals(3, c.getCount());
            c.moveToFirst();
            // The start and end are 86,400,000 ms apart, so Holiday spans one whole day from
            // midnight UTC and is flagged allDay 1.
            assertEquals("Holiday 1710028800000 1710115200000 1 null", row(c));
            c.moveToNext();
            assertEquals("Meeting 1709632800000 1709638200000 0 null", row(c));
            assertEquals("Room 1", c.getString(5));
            // The event belongs to the calendar made above, since the import uses the chosen
            // calendar.
            assertEquals(calendar.getAndroidDBId(), c.getLong(6));
            // The mailto: prefix is stripped from the attendee, and TRIGGER -PT15M becomes 15
            // reminder minutes.
            assertEquals("bob@example.org 15", query("attendees", "attendeeEmail", c.getLong(7)) + " " + query("reminders", "minutes", c.getLong(7)));
            c.moveToNext();
            // For the recurring event dtend is null and the rrule is stored instead; the length
            // moves to the duration column.
            assertEquals("Standup 1709280000000 null 0 FREQ=WEEKLY;COUNT=4", row(c));
            // DTSTART 08:00 to DTEND 08:30 gives 1800 seconds.
            assertEquals("P1800S", c.getString(8));
            // The event lasts 30 minutes, so 30 − 45 = −15: the alarm fires 15 minutes before the
            // start, which is what reminders store.
            assertEquals("15", query("reminders", "minutes", c.getLong(7))); // 45 minutes before the end of a 30-minute event
        }
        List<String> shown = AutoSyncTest.notificationTexts(); // the import's progress
        // The first progress step only shows because of the pause before the import; the list is
        // the failure message.
        assertTrue(shown.toString(), shown.contains("Imported 1 of 3 appointments"));
    }

    @Test
    public void parsedAppointmentsAreListedAndOnlyTheSelectedOnesGoOnToTheImport() throws Exception {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        File file = File.createTempFile("cal", ".ics");
        Files.write(file.toPath(), ICS.getBytes("UTF-8"));
        // Parses without any screen, leaving the result in AppState for the screen built next.
        await(EGlobalApplicationState.ParsingDataFile,
                () -> new ParseUserAction().ParseSelectedCalendarFiles(Collections.singletonList(FileComplex.of(file))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShowParsedAppointments.class)
                .putExtra(ActivityShowParsedAppointments.ImportExportMode.getIntentKey(), ActivityShowParsedAppointments.ImportExportMode.UsedForImport);
        ActivityShowParsedAppointments screen = Robolectric.buildActivity(ActivityShowParsedAppointments.class, intent).setup().get();
        ListView list = screen.getListView();
        // One entry per VEVENT in file order: Meeting, Holiday, Standup.
        assertEquals(3, list.getAdapter().getCount());
        View holiday = list.getAdapter().getView(1, null, list);
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.value)).getText().toString());
        holiday.performClick(); // unselect

        screen.findViewById(R.id.importButton).performClick();
        WebiCalListTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null); // the selection is applied in the background
        assertEquals(ActivityGuidedImport.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        List<String> left = new ArrayList<>();
        // Reads the parsed data back from AppState after the selection is applied; the unticked
        // Holiday should be gone.
        for (VEventContainer event : ParserAccessHelper.ExtractAllVEvents(AppState.getInstance().GetParsedData().getParsedLocalCalendarFiles().GetElements()))
            left.add(ParserDetailsAccessHelper.getMainVEventSummaryText(event));
        assertEquals(Arrays.asList("Meeting", "Standup"), left);
    }

    /**
     * Looks up one column in a per-event table under CalendarContract.CONTENT_URI. It returns only
     * the first matching row's value, or null when no row matches.
     */
    static String query(String table, String column, long eventId) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.CONTENT_URI.buildUpon().appendPath(table).build(),
                new String[]{column}, "event_id=" + eventId, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Joins the first five columns with spaces; null columns appear as the text "null", as the
     * expected strings show.
     */
    static String row(Cursor c) {
        return c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " " + c.getString(4);
    }
}
