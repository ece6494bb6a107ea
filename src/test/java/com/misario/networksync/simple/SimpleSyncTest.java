/*
 * Drives whole sync runs through the app's own screens against a Robolectric calendar provider. A
 * configuration is typed into the config screen and saved, WebiCalUserAction then syncs every
 * active configuration, and the device calendar's events are read back as one comparable string.
 * setUp gives AppState the test application and registers CalendarProviderStandIn before any
 * configuration is saved, and removeConfigs also runs before each test. One test serves a web
 * calendar from an in-process HttpServer and goes on through the statistics, sync-state and delete
 * screens. The other two run one shared two-way scenario against a local file and an FTP server.
 */
package com.misario.networksync.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.misario.activities.newui.ActivityCompleConfigShowSyncStateList;
import com.misario.activities.newui.ActivityWebiCalList;
import com.misario.activities.newui.ActivityWebiCalNonCalDAVConfig;
import com.misario.activities.newui.DetailedStatisticsTabHolder;
import com.misario.activities.newui.WebiCalListTest;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.activities.newui.support.SpinnerHelper;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.library.R;
import com.misario.displaystates.ApplicationState;
import com.misario.useraction.ImportIcsTest;
import com.misario.useraction.WebiCalUserAction;
import com.talbenia.FtpAccessTest;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.network.ComplexConfigSyncMode;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Sync configurations saved by the config screen and run by WebiCalUserAction, as the app's sync buttons do. */
@RunWith(RobolectricTestRunner.class)
public class SimpleSyncTest {
    /**
     * One VEVENT whose DTSTART 20250301T100000Z is 1740823200000 in epoch milliseconds. The tests
     * derive their other calendars from it with String.replace, so its SUMMARY, date prefixes and
     * END:VCALENDAR text must keep matching those replacements.
     */
    static final String ICS = "BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\nUID:web-1\nDTSTAMP:20250101T000000Z\n"
            + "DTSTART:20250301T100000Z\nDTEND:20250301T110000Z\nSUMMARY:Web meeting\nEND:VEVENT\nEND:VCALENDAR\n";

    @Before
    public void setUp() {
        // Gives AppState the Robolectric application as its context before anything else in the
        // test runs.
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // Registers CalendarProviderStandIn under CalendarContract.AUTHORITY, so every query,
        // insert and update on CalendarContract URIs in these tests reaches it, including those
        // made by events().
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // Clears leftover configurations before the test saves its own, since syncAll syncs every
        // active one.
        removeConfigs();
    }

    /** The app's databases outlive a test (static helpers): no test syncs another's configurations. */
    @After
    public void removeConfigs() {
        // Deletes each stored configuration one at a time; an empty store leaves the loop with
        // nothing to do.
        AppWebiCalDatabaseAccessLegacy configs = new AppWebiCalDatabaseAccessLegacy();
        for (DBWebiCalEntry config : configs.GetAllWebiCalsDatabase())
            configs.RemoveWebIcalDatabase(config);
    }

    /** Fills and saves the config screen for a new configuration (it starts active, so "sync all" takes it); answers its dialogs with yes. */
    public static void saveConfiguration(ESyncMode mode, ESyncDirection direction, String url) {
        // CreateIntent(mode) picks the kind of source the screen configures, and setup() takes the
        // activity through creation to the resumed state so its fields can be filled.
        ActivityWebiCalNonCalDAVConfig screen = Robolectric.buildActivity(ActivityWebiCalNonCalDAVConfig.class,
                ActivityWebiCalNonCalDAVConfig.CreateIntent(mode)).setup().get();
        FancyEditTextHelper.setFancyExitText(url, screen, R.id.etServerURL);
        FancyEditTextHelper.setFancyExitText("user", screen, R.id.etUsername);
        FancyEditTextHelper.setFancyExitText("pw", screen, R.id.etPassword);
        SpinnerHelper.setSpinnerSelection(direction, screen, R.id.syncDirectionSpinner);
        // Saving can post work and open confirmation dialogs, hence the idle that follows before
        // any dialog is looked for.
        screen.saveConfiguration(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the first button of the latest dialog until the screen finishes or no dialog is
        // showing. The idle after each click lets a following dialog open before the condition is
        // checked again.
        for (Dialog dialog; !screen.isFinishing() && (dialog = ShadowDialog.getLatestDialog()) != null && dialog.isShowing(); ) {
            ((ViewGroup) dialog.findViewById(com.valvolia.calendarcontactsyncui.R.id.buttonLayout)).getChildAt(0).performClick(); // yes
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A save counts as done only once the screen finishes itself; a save that stays on the
        // screen fails here.
        assertTrue(screen.isFinishing());
    }

    public static void syncAll() throws InterruptedException {
        // Counted down once, by the listener, when the Finish event of HandleAllConfigs arrives.
        CountDownLatch done = new CountDownLatch(1);
        // Registered before the sync starts, so a Finish event sent during HandleAllWebiCals is
        // not missed. The latch's toString is the key, so removeStateListener below removes this
        // listener.
        AppState.getInstance().getAppEvents().addStateListener(done.toString(), e -> {
            if (e.get_applicationState() == EGlobalApplicationState.HandleAllConfigs && e.getType() == ApplicationStateType.Finish)
                done.countDown();
        });
        new WebiCalUserAction().HandleAllWebiCals(ComplexConfigSyncMode.ManualSyncMode);
        // Waits for up to 300 rounds of 100 ms, about 30 seconds, idling the main looper between
        // waits so work the sync posts to the main thread runs. await returning true ends the loop
        // early.
        for (int i = 0; i < 300 && !done.await(100, TimeUnit.MILLISECONDS); i++)
            shadowOf(Looper.getMainLooper()).idle();
        // Removed before the assertion, so a run that timed out does not leave its listener in
        // AppState for later tests.
        AppState.getInstance().getAppEvents().removeStateListener(done.toString());
        // A count still at 1 means no Finish event came within the wait.
        assertEquals(0, done.getCount());
    }

    /**
     * Lists one calendar's events as title@dtstart; entries sorted by title, so the string does
     * not depend on insertion order. For example, the single served event gives Web
     * meeting@1740823200000; and a calendar with no events gives an empty string.
     */
    static String events(long calendarId) {
        StringBuilder all = new StringBuilder();
        // Try-with-resources closes the cursor on every exit from the block.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {"title", "dtstart"}, "calendar_id=" + calendarId, null, "title")) {
            while (c.moveToNext())
                all.append(c.getString(0)).append('@').append(c.getLong(1)).append(';');
        }
        return all.toString();
    }

    /** A web calendar's server: answers GETs with the calendar and keeps the calendar that is PUT. */
    public static HttpHandler calendarServer(String[] calendar) {
        // The one-element array is shared with the caller. A test sets calendar[0] to change what
        // is served, and a PUT replaces it so the test can read what the sync uploaded.
        return exchange -> {
            if (exchange.getRequestMethod().equals("PUT")) {
                calendar[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // A length of -1 tells HttpServer that the 201 response has no body.
                exchange.sendResponseHeaders(201, -1);
            } else {
                byte[] body = calendar[0].getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange completes the response for both branches.
            exchange.close();
        };
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images decode as on a device
    public void subscribedWebCalendarComesIntoTheTargetCalendar() throws Exception {
        String[] served = {ICS};
        // Port 0 lets the system choose a free port, which getAddress().getPort() reads back for
        // the URL; the server listens only on loopback.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", calendarServer(served));
        server.start();
        try {
            // The configuration's target calendar; its provider id is what events() filters on.
            CalendarObject calendar = DeviceCalendarInteraction.CreateCalendar("Web", 0xff00ff00, "me@example.org");
            saveConfiguration(ESyncMode.HTTP, ESyncDirection.OneWayServerToClientOptimized, "http://127.0.0.1:" + server.getAddress().getPort() + "/cal.ics");
            syncAll();
            // The single served event arrives with DTSTART 20250301T100000Z, which is
            // 1740823200000 ms.
            assertEquals("Web meeting@1740823200000;", events(calendar.getAndroidDBId()));
            // the next sync takes over a moved event and a new one
            served[0] = ICS.replace("SUMMARY:Web meeting", "SUMMARY:Moved\nLAST-MODIFIED:20250201T000000Z\nSEQUENCE:1").replace("20250301T1", "20250302T1")
                    .replace("END:VCALENDAR", "BEGIN:VEVENT\nUID:web-2\nDTSTAMP:20250101T000000Z\nDTSTART:20250303T100000Z\nSUMMARY:New\nEND:VEVENT\nEND:VCALENDAR");
            ActivityWebiCalList screen = Robolectric.buildActivity(ActivityWebiCalList.class).setup().get(); // the statistics show over it
            // Dialogs shown up to now are skipped below, so only this second sync's statistics
            // dialog is searched.
            int dialogsBefore = ShadowDialog.getShownDialogs().size();
            syncAll();
            // Replacing 20250301T1 with 20250302T1 moves start and end by 86400000 ms, to
            // 1740909600000. The added web-2 event starts one day after that, at 1740996000000,
            // and sorting by title puts Moved before New.
            assertEquals("Moved@1740909600000;New@1740996000000;", events(calendar.getAndroidDBId()));
            // this sync's statistics offer its details, which list them under "New on server" and "Updated on server"
            TextView[] showDetails = {null};
            // Polls until one of the newly shown dialogs holds a view with the details button
            // text; the one-element array carries the found view out of the lambda.
            WebiCalListTest.waitFor(() -> {
                List<Dialog> shown = ShadowDialog.getShownDialogs();
                for (int i = dialogsBefore; i < shown.size() && showDetails[0] == null; i++)
                    showDetails[0] = WebiCalListTest.find(shown.get(i).getWindow().getDecorView(), screen.getString(R.string.DialogStatisticsWithDetailsDisplayButton));
                return showDetails[0] != null;
            });
            // The click starts DetailedStatisticsTabHolder. Robolectric records the intent instead
            // of launching the activity, so the activity is built from getNextStartedActivity.
            showDetails[0].performClick();
            DetailedStatisticsTabHolder details = Robolectric.buildActivity(DetailedStatisticsTabHolder.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            TabHost tabs = details.findViewById(android.R.id.tabhost);
            // Each pair is a tab tag and a text that tab must show. An empty text checks only that
            // the tab exists and can be selected.
            for (String[] tab : new String[][] {{"tab1", ""}, {"tab2", ""}, {"tab3", "New"}, {"tab4", "Moved"}}) {
                assertNotNull(tab[0], shadowOf(tabs).getSpecByTag(tab[0]));
                tabs.setCurrentTabByTag(tab[0]);
                // Lets the work posted by the tab switch run before tabcontent is searched.
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(tab[0], tab[1].isEmpty() || WebiCalListTest.find(details.findViewById(android.R.id.tabcontent), tab[1]) != null);
            }
            // the configuration's sync states show each sync with its direction, here the download
            WebiCalListTest.row(screen, 0, R.id.bSyncStateOverview).performClick();
            // idleFor also advances the looper clock by one second, so delayed work posted by the
            // click runs before the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // This activity was started from screen, so its intent comes from screen's shadow, not
            // the application's.
            ActivityCompleConfigShowSyncStateList states = Robolectric.buildActivity(ActivityCompleConfigShowSyncStateList.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            assertTrue(states.getListView().getAdapter().getCount() > 0);
            // Builds the first row without a view to reuse; its syncDirection image must have a
            // drawable set.
            ImageView direction = states.getListView().getAdapter().getView(0, null, states.getListView()).findViewById(R.id.syncDirection);
            assertNotNull(direction.getDrawable());
            // deleting the configuration with its appointments takes them out of the calendar
            WebiCalListTest.row(screen, 0, R.id.bDeleteDataSource).performClick();
            // Passes the RemovingWebiCalAndAppointments state, with an action that answers the
            // dialog with Yes, to ImportIcsTest.await, and requires it to return true.
            assertTrue(ImportIcsTest.await(ApplicationState.RemovingWebiCalAndAppointments, () -> WebiCalListTest.answerDialog(screen.getString(R.string.Yes))));
            // An empty string here means the calendar has no events left.
            assertEquals("", events(calendar.getAndroidDBId()));
        } finally {
            // stop(0) closes the server without waiting, and it also runs when an assertion above
            // fails.
            server.stop(0);
        }
    }

    /** Two-way sync of a file holding one event with a calendar holding another: each ends up with both. */
    static void twoWay(ESyncMode mode, String url, Path file) throws Exception {
        // The file starts out holding the ICS event renamed to File event, starting at
        // 1740823200000.
        Files.write(file, ICS.replace("Web meeting", "File event").getBytes(StandardCharsets.UTF_8));
        CalendarObject calendar = DeviceCalendarInteraction.CreateCalendar("Local", 0xff0000ff, "me@example.org");
        ContentValues event = new ContentValues();
        event.put("calendar_id", calendar.getAndroidDBId());
        event.put("title", "Device event");
        // 1741255200000 is 432000000 ms, five days, after the file event's start; dtend is 3600000
        // ms, one hour, later.
        event.put("dtstart", 1741255200000L);
        event.put("dtend", 1741258800000L);
        event.put("eventTimezone", "UTC");
        // Inserted straight into the provider, like an event created on the device.
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        saveConfiguration(mode, ESyncDirection.TwoWay, url);
        syncAll();
        // Sorted by title, Device event comes before File event; each side's event is now in the
        // calendar.
        assertEquals("Device event@1741255200000;File event@1740823200000;", events(calendar.getAndroidDBId()));
        // The file must now hold both events, which shows that the sync wrote back to it.
        String written = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("SUMMARY:Device event") && written.contains("SUMMARY:File event"));
        // an edit on each side before the next sync: both are kept on both sides
        ContentValues edit = new ContentValues();
        edit.put("title", "Device edit");
        edit.put("dirty", 1); // as the device's provider marks a user's edit
        // Selects the event by its current title, so afterwards no event titled Device event
        // remains.
        RuntimeEnvironment.getApplication().getContentResolver().update(CalendarContract.Events.CONTENT_URI, edit, "title='Device event'", null);
        // Only the first LAST-MODIFIED in the written file is changed, to a much later time, so
        // the file's edit counts as newer. If the file had no LAST-MODIFIED line, replaceFirst
        // would leave the text unchanged.
        Files.write(file, written.replace("SUMMARY:File event", "SUMMARY:File edit") // the file's event comes first
                .replaceFirst("LAST-MODIFIED:\\w+", "LAST-MODIFIED:20300101T000000Z").getBytes(StandardCharsets.UTF_8));
        syncAll();
        // Both edits survive: each title changed, while the dtstart values stay as they were.
        assertEquals("Device edit@1741255200000;File edit@1740823200000;", events(calendar.getAndroidDBId()));
        written = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("SUMMARY:Device edit") && written.contains("SUMMARY:File edit"));
    }

    @Test
    public void twoWayLocalFileSync() throws Exception {
        // A new temporary directory for each run, so no earlier cal.ics is found; for File mode
        // the URL is the plain path.
        Path file = Files.createTempDirectory("local").resolve("cal.ics");
        twoWay(ESyncMode.File, file.toString(), file);
    }

    @Test
    public void twoWayFtpSync() throws Exception {
        // start and stop bracket the scenario, with stop in finally so the FTP server ends even
        // when an assertion fails. The file that is checked is cal.ics in FtpAccessTest.home.
        FtpAccessTest.start();
        try {
            twoWay(ESyncMode.FTP, FtpAccessTest.url, FtpAccessTest.home.resolve("cal.ics"));
        } finally {
            FtpAccessTest.stop();
        }
    }
}
