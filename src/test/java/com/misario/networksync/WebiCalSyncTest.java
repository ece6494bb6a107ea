/*
 * Syncs configurations against real servers inside Robolectric: Radicale from CalDavRadicaleTest
 * for CalDAV, a second device calendar for Transfair, and JDK HttpsServer instances with fresh key
 * pairs for HTTPS. configureAndSync fills ActivityWebiCalNonCalDAVConfig as a user would, saves,
 * then runs WebiCalUserAction over every saved configuration and waits for the HandleAllConfigs
 * finish event. Results are read back through the calendar content provider and the server's
 * objects. Other tests call units directly: the server-calendar list adapter's selection,
 * CalDAVSyncServerToClient's Apple date workaround for iCloud birthdays, and the certificate
 * fingerprint check, whose reports are read from posted notifications.
 */
package com.misario.networksync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.misario.activities.newui.ActivityWebiCalNonCalDAVConfig;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.networksupport.CertificateFingerprintHelper;
import com.misario.networksync.caldav.CalDAVSyncServerToClient;
import com.misario.networksync.simple.SimpleSyncTest;
import com.misario.library.R;
import com.misario.useraction.WebiCalUserAction;
import com.talbenia.CalDavRadicaleTest;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.talbenia.caldav.ICalDAV;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.valretor.StringUtilsNew;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.CalDAVServerCalendar;
import com.valvolia.calendarcontactsyncui.listview.CalDAVServerCalendarListViewAdapter;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Sync configurations made on the configuration screen, synced by WebiCalUserAction: CalDAV with Radicale, Transfair between two calendars. */
@RunWith(RobolectricTestRunner.class)
public class WebiCalSyncTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Radicale runs for the whole class, and every test shares it.
        CalDavRadicaleTest.start();
    }

    @AfterClass
    public static void stopServer() {
        CalDavRadicaleTest.stop();
    }

    @Before
    public void setUp() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // Each test gets its own calendar provider under the calendar authority.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        new SimpleSyncTest().removeConfigs(); // no test syncs another's configurations
    }

    /**
     * Inserts a one-hour event starting now, giving the provider a calendar id, start, end and
     * timezone.
     */
    private static void addEvent(CalendarObject calendar, String title) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendar.getAndroidDBId());
        values.put("title", title);
        values.put("dtstart", System.currentTimeMillis());
        values.put("dtend", System.currentTimeMillis() + 3600000);
        values.put("eventTimezone", "UTC");
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * Titles of one device calendar's events in the provider's order; the result is empty when
     * there are none.
     */
    private static List<String> titles(CalendarObject calendar) {
        List<String> titles = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"title"}, "calendar_id=" + calendar.getAndroidDBId(), null, null)) {
            while (c.moveToNext())
                titles.add(c.getString(0));
        }
        return titles;
    }

    /** Fills and saves the configuration screen, then syncs all saved configurations and waits for the end. */
    private static void configureAndSync(ESyncMode mode, int targetCalendar, ESyncDirection direction, String url) throws Exception {
        ActivityWebiCalNonCalDAVConfig screen = Robolectric.buildActivity(ActivityWebiCalNonCalDAVConfig.class,
                ActivityWebiCalNonCalDAVConfig.CreateIntent(mode)).setup().get();
        FancyEditTextHelper.setFancyExitText(url, screen, R.id.etServerURL);
        FancyEditTextHelper.setFancyExitText("user", screen, R.id.etUsername);
        FancyEditTextHelper.setFancyExitText("pw", screen, R.id.etPassword);
        shadowOf(Looper.getMainLooper()).idle(); // the texts are set on the main looper
        // Sets the direction spinner to the entry for this direction value.
        BaseSpinnerHelper.setSpinnerSelection(direction, screen, R.id.syncDirectionSpinner);
        Spinner target = screen.findViewById(R.id.calendarSpinnerTarget);
        // The index follows the order of device calendars in the spinner; the tests create one or
        // two calendars before calling.
        target.setSelection(targetCalendar);
        target.getAdapter().getDropDownView(targetCalendar, null, target); // the user opened the calendar list
        if (mode == ESyncMode.Transfair)
            ((Spinner) screen.findViewById(R.id.sourceCalendarSpinner)).setSelection(1 - targetCalendar);
        // A null View is passed where the save button's handler would receive the clicked view.
        screen.saveConfiguration(null);
        // Runs the save and any dialog it posts, so the Transfair dialog exists when it is
        // answered.
        shadowOf(Looper.getMainLooper()).idle();
        if (mode == ESyncMode.Transfair) // asked whether attendees are synced (invitations), the user turns that off
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout)).getChildAt(0).performClick();

        CountDownLatch done = new CountDownLatch(1);
        AppState.getInstance().getAppEvents().addStateListener(mode.name(), e -> { // AppState outlives a test: one key per test
            if (e.get_applicationState() == EGlobalApplicationState.HandleAllConfigs && e.getType() == ApplicationStateType.Finish)
                done.countDown();
        });
        // All saved configurations are synced; setUp's cleanup keeps that to the one just saved.
        new WebiCalUserAction().HandleSelectedWebiCals(new AppWebiCalDatabaseAccessLegacy().GetAllWebiCalsDatabase().toArray(new DBWebiCalEntry[0]));
        // Bounded at 60 seconds, so a stuck sync fails the test instead of hanging it.
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void twoWayCalDavSyncBringsServerEventToDeviceAndDeviceEventToServer() throws Exception {
        // The Radicale collection that is both the configured URL and where the server event is
        // put.
        String url = CalDavRadicaleTest.base + "/user/cal/";
        ICalDAV dav = CalDavRadicaleTest.connect(url);
        dav.PutNewCalendarObject(CalDavRadicaleTest.event("server", new Date()), "server.ics");
        // The only device calendar, so spinner index 0 below selects it as the target.
        CalendarObject calendar = DeviceCalendarInteraction.CreateCalendar("Work", 0xff0000ff, "me@example.org");
        addEvent(calendar, "From device");

        configureAndSync(ESyncMode.CalDAV, 0, ESyncDirection.TwoWay, url);

        // An event created with "server" arrives on the device titled "Event server".
        assertTrue(titles(calendar).toString(), titles(calendar).contains("Event server"));
        String server = CalDavRadicaleTest.allObjects(dav);
        assertTrue(server, server.contains("SUMMARY:From device"));
    }

    @Test
    public void guidedCalDavServerCalendarRowIsDeselectedAndSelectedAgain() {
        // One server calendar; the adapter's view is built without a parent.
        CalDAVServerCalendarListViewAdapter calendars = new CalDAVServerCalendarListViewAdapter(Robolectric.buildActivity(Activity.class).get(),
                new ArrayList<>(Collections.singletonList(new CalDAVServerCalendar("Work", "me@example.org", CalDavRadicaleTest.base + "/user/cal/", 0xff0000ff, false))));
        View row = calendars.getView(0, null, null); // the guided list starts with every server calendar selected
        // The first click clears the selection and the second restores it, giving counts of 0 and
        // then 1.
        row.performClick();
        assertEquals(0, calendars.getSelectedItems().size());
        row.performClick();
        assertEquals(1, calendars.getSelectedItems().size());
    }

    @Test
    public void transfairCopiesTheSourceCalendarsEventsIntoTheTargetCalendar() throws Exception {
        CalendarObject source = DeviceCalendarInteraction.CreateCalendar("Source", 0xff0000ff, "me@example.org");
        // Created second, so it sits at index 1, the target chosen below; the source takes index
        // 0.
        CalendarObject target = DeviceCalendarInteraction.CreateCalendar("Target", 0xff00ff00, "me@example.org");
        addEvent(source, "Dentist");

        // The URL is empty because a Transfair between two device calendars has no server.
        configureAndSync(ESyncMode.Transfair, 1, ESyncDirection.OneWayServerToClientOptimized, "");

        // Exactly one copy arrives in the target, and the source keeps its single event unchanged.
        assertEquals("[Dentist]", titles(target).toString());
        assertEquals("[Dentist]", titles(source).toString());
    }

    /** An iCloud contact birthday (names and birth date, no summary) becomes one all-day event a year, each with a start and an end day. */
    @Test
    public void iCloudBirthdayYearsEachGetAStartAndAnEnd() {
        VCalendarParser parser = new VCalendarParser();
        // An event with a DTSTART and iCloud birthday fields but no SUMMARY, split into lines for
        // the parser.
        parser.Parse(StringUtilsNew.SplitByNewLine("BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\nUID:bd-1\nDTSTART;VALUE=DATE:19800512\n"
                + "X-FIRST-NAME:Ann\nX-LAST-NAME:Lee\nX-BIRTHDATE;VALUE=DATE-TIME:19800512T000000\nEND:VEVENT\nEND:VCALENDAR"));
        // The workaround is applied to this configuration with an iCloud birthday-calendar URL.
        WebiCal iCloud = new WebiCal("https://caldav.icloud.com/1/calendars/birthdays/", "user", "pw", null, ESyncMode.CalDAV,
                EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary, "iCloud", null, null, null, null);
        // Changes the parsed calendars in place; the child containers read below are its output.
        new CalDAVSyncServerToClient(false, false).ApplyAppleDateWorkaround(new DBWebiCalEntry(iCloud), parser.GetParsedVCalendars());
        VEventContainer birthday = ParserAccessHelper.ExtractAllVEvents(parser.GetParsedVCalendars()).get(0);
        int years = 0;
        // Each child container stands for one year and must hold exactly one start and one end
        // element.
        for (VEventContainer year : birthday.ReturnOrInitChildContainer()) {
            assertEquals(1, year.getElements(ElementTypeChilds.DtStart, iCalDtStart.class).size());
            assertEquals(1, year.getElements(ElementTypeChilds.DtEnd, iCalDtEnd.class).size());
            years++;
        }
        assertEquals(15, years);
    }

    /** A download's server certificate is compared with the one stored at the last sync, not with the client certificate's alias. */
    @Test
    public void changedServerCertificateIsReportedWithTheStoredFingerprint() {
        // The fourth argument is a client-certificate alias; the check must not compare against
        // it.
        WebiCal webiCal = new WebiCal("https://example.org/cal.ics", "user", "pw", "my-client-certificate", ESyncMode.HTTP,
                EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary, "Work", null, null, null, null);
        // The fingerprint stored at the last sync.
        webiCal.setServerCertificateFingerprint("AA:01");
        DBWebiCalEntry config = new DBWebiCalEntry(webiCal);
        // The first download matches the stored fingerprint and the second differs, so only the
        // second may be reported, with old value "AA:01" and new value "BB:02".
        for (String fingerprint : new String[] {"AA:01", "BB:02"}) {
            DownloadResult<DBWebiCalEntry> download = new DownloadResult<>(new ArrayList<>(), false, config);
            download.setMostRecentFingerprint(fingerprint);
            CertificateFingerprintHelper.HELPER.verfiyFinterprintUpdateWebiCalAnfInformUser(config, download);
        }
        // only the changed certificate is reported
        assertEquals(Collections.singletonList(RuntimeEnvironment.getApplication().getString(R.string.NotificationNewFingerprintInfo, "Work", "AA:01", "BB:02")), certificateReports());
        // After the report, the new fingerprint replaces the stored one.
        assertEquals("BB:02", webiCal.getServerCertificateFingerprint());
    }

    /**
     * Texts of every posted notification whose title is the certificate-comparison failure title,
     * in the order the shadow returns them.
     */
    private static List<String> certificateReports() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> reports = new ArrayList<>();
        for (Notification shown : shadowOf(notifications).getAllNotifications())
            if (RuntimeEnvironment.getApplication().getString(R.string.NotificationCertificateComparisonFailedTitle).equals(shown.extras.getString(Notification.EXTRA_TITLE)))
                reports.add(shown.extras.getString(Notification.EXTRA_TEXT));
        return reports;
    }

    /** An HTTPS server on 127.0.0.1 with a new key pair of its own, keeping the calendar that is PUT and answering GETs with it. */
    private static HttpsServer httpsServer(int port, String[] calendar) throws Exception {
        // Runs the current JDK's keytool to write a fresh RSA key pair into a new temporary JKS
        // file; exit code 0 is required.
        Path store = Files.createTempDirectory("server").resolve("key.jks");
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-storetype", "JKS", "-keystore", store.toString(), "-storepass", "secret", "-keypass", "secret").inheritIO().start().waitFor());
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The same password protects the store and the key.
        managers.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()); // not the JDK's store, which
        trust.init(keys); // SpongyCastle's PKCS12 reader can't open once it is installed
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), trust.getTrustManagers(), null);
        // Port 0 lets the system choose a free port; the caller reads it back from the server's
        // address.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // The handler is given the shared array, so a calendar that is PUT survives when the
        // server is replaced on the same port.
        server.createContext("/", SimpleSyncTest.calendarServer(calendar));
        server.start();
        return server;
    }

    /** A two-way HTTPS sync hands its download's server certificate to its statistics, so a new server key is reported once. */
    @Test
    public void twoWayHttpsSyncReportsAChangedServerCertificateOnce() throws Exception {
        // An empty calendar held in a one-element array, so the handler can replace it on PUT.
        String[] calendar = {"BEGIN:VCALENDAR\nVERSION:2.0\nEND:VCALENDAR\n"};
        HttpsServer server = httpsServer(0, calendar);
        // The chosen port is reused for the second server, so the saved URL still reaches it.
        int port = server.getAddress().getPort();
        DeviceCalendarInteraction.CreateCalendar("Work", 0xff0000ff, "me@example.org");
        SimpleSyncTest.saveConfiguration(ESyncMode.HTTP, ESyncDirection.TwoWay, "https://127.0.0.1:" + port + "/cal.ics");
        SimpleSyncTest.syncAll(); // stores the server's certificate
        SimpleSyncTest.syncAll(); // the same certificate: no report
        server.stop(0);
        // A new key pair on the same port and address gives the next sync a different certificate.
        server = httpsServer(port, calendar);
        try {
            SimpleSyncTest.syncAll();
        } finally {
            server.stop(0);
        }
        // Two syncs against the first key and one against the new key must give exactly one
        // report.
        assertEquals(1, certificateReports().size());
    }
}
