/*
 * Runs ServiceAutoSync the way the alarm queue starts it. Each test stores one HTTP web calendar
 * through AutoConfigWebiCal and gets the service intent, either from the alarm queued on boot or
 * straight from ServiceHelper. runService then starts the service and waits until a new alarm is
 * scheduled, which marks the end of a run. One test serves a one-event ICS from a local HttpServer
 * and checks the event lands in the calendar provider; the other points at a closed port and
 * checks a notification names the address.
 */
package com.misario.autosync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.misario.activities.newui.ActivityNormalMain;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.autoconfig.AutoConfigWebiCal;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.networksync.simple.SimpleSyncTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
    /**
     * One event with a fixed UID and UTC times; the lines end in CRLF, as iCalendar text does.
     */
    private static final String ICS = "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nBEGIN:VEVENT\r\nUID:1@test\r\nSUMMARY:Board meeting\r\n"
            + "DTSTART:20300102T100000Z\r\nDTEND:20300102T110000Z\r\nEND:VEVENT\r\nEND:VCALENDAR\r\n";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's alarm manager, used both to take the boot alarm and to
     * detect the alarm a run sets.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() {
        AppState.getInstance().setApplicationContext(app);
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // the app's static state outlives a test: configurations and a main screen's listener of earlier tests
        for (DBWebiCalEntry old : AppState.getInstance().getSettings().GetDefinedWebIcals())
            AppState.getInstance().getSettings().RemoveWebIcal(old);
        // The app state keeps listeners between tests; a main screen's listener, keyed by its
        // class name, is removed so it cannot react to this run's events.
        AppState.getInstance().getAppEvents().removeStateListener(ActivityNormalMain.class.getName());
        // Auto-sync is switched on, so a boot and the end of a run queue the service.
        AppState.getInstance().getSettings().setAutoSyncState(true);
    }

    /** The texts of the notifications shown so far. */
    public static List<String> notificationTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification shown : shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            texts.add(shown.extras.getString(Notification.EXTRA_TEXT));
        return texts;
    }

    /** Runs the service as the queued alarm starts it, until it has queued itself again. */
    private void runService(Intent queued) throws InterruptedException {
        // Flags 0 and start id 1, as for the first start of a service.
        Robolectric.buildService(ServiceAutoSync.class, queued).create().startCommand(0, 1);
        // Polls every 100 ms for at most 300 tries, about 30 seconds, until a run has scheduled
        // its next alarm.
        for (int i = 0; i < 300 && alarms.peekNextScheduledAlarm() == null; i++)
            Thread.sleep(100);
        assertTrue(alarms.peekNextScheduledAlarm() != null); // requeued at the end of the run
    }

    @Test
    public void bootQueuesTheServiceWhichSyncsTheDueWebCalendarAndQueuesItselfAgain() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", SimpleSyncTest.calendarServer(new String[] {ICS}));
        server.start();
        try {
            assertTrue(AutoConfigWebiCal.CreateWebiCal(Uri.parse("x://127.0.0.1:" + server.getAddress().getPort() + "/cal.ics#connectiontype=http#calendarname=Web")));

            new BootCompletedReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
            // getNextScheduledAlarm takes the boot alarm off the queue, so the queue is empty and
            // runService only sees the alarm the run itself sets.
            Intent queued = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent(); // taken off the queue
            assertEquals(ServiceAutoSync.class.getName(), queued.getComponent().getClassName());
            runService(queued);
            try (Cursor events = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{"title", "dtstart"}, null, null, null)) {
                assertEquals(1, events.getCount());
                events.moveToFirst();
                assertEquals("Board meeting", events.getString(0));
                // The event's start in epoch milliseconds, which is the ICS DTSTART of 10:00 UTC.
                assertEquals(1893578400000L, events.getLong(1));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aWebCalendarFailingInARunIsReportedInThatRun() throws Exception {
        int refused;
        // Binds a free local port and closes the socket right away, so nothing listens there and
        // the download is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            refused = socket.getLocalPort();
        }
        // Without a scheme, so the check below matches the address however the notification writes
        // the scheme.
        String url = "127.0.0.1:" + refused + "/cal.ics";
        assertTrue(AutoConfigWebiCal.CreateWebiCal(Uri.parse("x://" + url + "#connectiontype=http#calendarname=Web")));

        // No boot here: the intent comes from ServiceHelper, and the alarm queue starts empty.
        runService(ServiceHelper.HELPER.getAutoSyncServiceIntentQueue(app));
        List<String> texts = notificationTexts();
        assertTrue(texts.toString(), texts.toString().contains(url));
    }
}
