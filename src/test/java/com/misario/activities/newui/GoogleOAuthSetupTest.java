/*
 * Runs Google CalDAV setup end to end against two servers started once per class:
 * CalDavRadicaleTest's Radicale and a GoogleSignInStandIn. setUp points the app's Google OAuth,
 * token and CalDAV preference URLs at them, so the vendor list, details screen,
 * ActivityGoogleOAuthMode and calendar list all talk to these servers. Helpers walk the screens as
 * a user would. The tests then hand the OAuth web view a redirect, wait for background work with
 * WebiCalListTest.waitFor, and check the saved WebiCal, both directions of a sync, an error
 * dialog, and the older ActivitiyCreateWebIcal screen.
 */
package com.misario.activities.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.misario.activities.newui.WebiCalListTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.misario.activities.ActivitiyCreateWebIcal;
import com.misario.activities.ActivityGatherGoogleOAuthAccessGrant;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.library.R;
import com.misario.signin.GoogleSignInStandIn;
import com.misario.useraction.WebiCalUserAction;
import com.talbenia.CalDavRadicaleTest;
import com.talbenia.caldav.ICalDAV;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;
import com.valvolia.calendarcontactsyncui.edittext.FancyEditTextHelper;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.valvolia.calendarcontactsyncui.listview.SelectableListAdapter;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Google CalDAV set-up from the vendor list through the OAuth screen (sign-in stand-in) to a synced calendar (Radicale without its own authentication). */
@RunWith(RobolectricTestRunner.class)
public class GoogleOAuthSetupTest {
    /**
     * Typed as the Google user name, and also given to CalDavRadicaleTest.start with "/user"
     * appended.
     */
    private static final String ACCOUNT = "me@example.org";
    private static GoogleSignInStandIn signIn;

    @BeforeClass
    public static void startServers() throws Exception {
        CalDavRadicaleTest.start(ACCOUNT + "/user", "--auth-type", "none");
        signIn = new GoogleSignInStandIn();
    }

    @AfterClass
    public static void stopServers() {
        CalDavRadicaleTest.stop();
        signIn.stop();
    }

    @Before
    public void setUp() {
        // The context must be set before AppState's settings and preferences are used below.
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // Clears configurations left by earlier tests, so counts of saved WebiCals start at zero.
        WebiCalListTest.removeAllConfigs();
        // commit() writes synchronously, so these URLs are in place before the first screen is
        // built.
        AppState.getInstance().getSettings().getPreferences().edit().putString("GoogleOAuthURL", signIn.getAuthUrl())
                .putString("GoogleOAuthTokenURL", signIn.getTokenUrl()).putString("GoogleCalDAVURL", CalDavRadicaleTest.base + "/").commit();
    }

    /** Vendor list → the vendor → its details screen, as the user goes. */
    private static ActivityGuidedCalDAVVendorAdditonalDetails openVendorDetails(String vendor) {
        ActivityGuidedCalDAVVendorList vendors = Robolectric.buildActivity(ActivityGuidedCalDAVVendorList.class).setup().get();
        SelectableListAdapter<?> list = (SelectableListAdapter<?>) vendors.getListAdapter();
        // The loop has no bound, so the vendor must be in the list.
        int position = 0;
        while (!vendor.equals(((KnownVendorDisplayEntity) list.getItem(position)).getVendorName()))
            position++;
        // Clicking the row view the adapter builds selects the vendor, as a user's tap would.
        list.getView(position, null, vendors.getListView()).performClick();
        // A null View is passed where the button's handler would receive the clicked view.
        vendors.continueWithConfiguration(null);
        // The details screen is built from the intent the vendor list started, so it receives the
        // chosen vendor.
        return Robolectric.buildActivity(ActivityGuidedCalDAVVendorAdditonalDetails.class, shadowOf(vendors).getNextStartedActivity()).setup().get();
    }

    /** Vendor list → Google → account name → the OAuth screen, as the user goes. */
    private static ActivityGoogleOAuthMode openOAuthScreen() {
        ActivityGuidedCalDAVVendorAdditonalDetails details = openVendorDetails("Google");
        // The text is set through the main looper, so the looper is idled before the layout is
        // checked.
        FancyEditTextHelper.setFancyExitText(ACCOUNT, details, R.id.etUserName);
        shadowOf(Looper.getMainLooper()).idle();
        // Google needs only the user name: its field shows with its title, the server address stays hidden
        assertTrue(WebiCalListTest.find(details.findViewById(R.id.llUserName), details.getString(R.string.CalDAVGuidedConfigKnownVendorUsername)).isShown());
        assertEquals(View.GONE, details.findViewById(R.id.llServerDomainOrIP).getVisibility());
        // With the user name filled in, continuing must start the OAuth screen, as checked next.
        details.continueWithConfiguration(null);
        Intent oauth = shadowOf(details).getNextStartedActivity();
        assertEquals(ActivityGoogleOAuthMode.class.getName(), oauth.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityGoogleOAuthMode.class, oauth).setup().get();
    }

    /** An https vendor whose address needs a port and the account (SOGo) shows its port field filled with 443, and goes on only with the account. */
    @Test
    public void httpsVendorWithPortStartsWithPort443AndNeedsTheAccount() {
        // Unlike Google, this vendor needs a server address and a port.
        ActivityGuidedCalDAVVendorAdditonalDetails details = openVendorDetails("SOGo");
        // Runs posted layout work so that visibility and the default port are settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.findViewById(R.id.llServerPort).isShown());
        assertEquals("443", ((FancyEditText) details.findViewById(R.id.etServerPort)).getText());
        // Only the server is filled in; the user name stays empty on purpose.
        FancyEditTextHelper.setFancyExitText("dav.example.org", details, R.id.etServerDomainOrIP);
        shadowOf(Looper.getMainLooper()).idle();
        details.continueWithConfiguration(null);
        assertNull(shadowOf(details).getNextStartedActivity()); // the user name is still empty
    }

    /** Hands the redirect to the screen's web view client, as the consent page sends it. */
    private static void redirect(ActivityGoogleOAuthMode screen, String url) {
        // The WebViewClient is called directly, so no page loads; the screen reacts only to the
        // URL it is given.
        WebView view = screen.findViewById(R.id.oAuthGrantWebview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /**
     * Reads event titles of one device calendar in the provider's order; the result is empty when
     * the calendar has no events.
     */
    private static List<String> titles(long calendarId) {
        List<String> titles = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"title"}, "calendar_id=" + calendarId, null, null)) {
            while (c.moveToNext())
                titles.add(c.getString(0));
        }
        return titles;
    }

    @Test
    public void grantedAccessListsTheCalendarSavesItAndSyncsBothWays() throws Exception {
        ActivityGoogleOAuthMode screen = openOAuthScreen();
        // the web view opens the consent page; its grant redirects to the app's redirect address with a code
        String consent = shadowOf((WebView) screen.findViewById(R.id.oAuthGrantWebview)).getLastLoadedUrl();
        assertTrue(consent, consent.startsWith(signIn.getAuthUrl()));
        // Spaces are encoded as %20 so the string can be requested as a URL.
        HttpURLConnection page = (HttpURLConnection) new URL(consent.replace(" ", "%20")).openConnection();
        // Redirects are not followed, so the 302 Location, which carries the code, can be read and
        // handed to the screen instead.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        redirect(screen, page.getHeaderField("Location"));

        // The code exchange runs in the background; peek leaves the intent in place for
        // getNextStartedActivity below.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ActivityGuidedCalDAVCalendarListNew calendars = Robolectric.buildActivity(ActivityGuidedCalDAVCalendarListNew.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The adapter is set only after the server's calendars have been loaded.
        waitFor(() -> calendars.getListAdapter() != null);
        // Radicale holds exactly one calendar for this account.
        assertEquals(1, calendars.getListAdapter().getCount());
        // the server's calendars start selected
        calendars.continueWithConfiguration(null);
        // Saving also runs in the background, so the test waits for exactly one configuration.
        waitFor(() -> WebiCalHelper.getAllWebiCals().size() == 1);

        WebiCal config = WebiCalHelper.getAllWebiCals().get(0);
        // The stored URL is used to reach the same calendar collection the app syncs.
        ICalDAV dav = CalDavRadicaleTest.connect(config.getURL());
        // An event created with "server" appears on the device titled "Event server", as asserted
        // below.
        dav.PutNewCalendarObject(CalDavRadicaleTest.event("server", new Date()), "server.ics");
        // The device calendar created for the configuration receives the local event.
        long calendarId = config.get_assignedCalendar().getAndroidDBId();
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", "From device");
        values.put("dtstart", System.currentTimeMillis());
        values.put("dtend", System.currentTimeMillis() + 3600000);
        values.put("eventTimezone", "UTC");
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

        // Counted before the sync, so a higher count afterwards proves the sync fetched a new
        // access token.
        int accessTokens = signIn.getAccessTokens().size();
        CountDownLatch done = new CountDownLatch(1);
        // Releases the latch only when all configurations have been handled; other state events
        // are ignored.
        AppState.getInstance().getAppEvents().addStateListener("GoogleOAuth", e -> {
            if (e.get_applicationState() == EGlobalApplicationState.HandleAllConfigs && e.getType() == ApplicationStateType.Finish)
                done.countDown();
        });
        // Every saved configuration is synced, which here means only the one created above.
        new WebiCalUserAction().HandleSelectedWebiCals(new AppWebiCalDatabaseAccessLegacy().GetAllWebiCalsDatabase().toArray(new DBWebiCalEntry[0]));
        // Bounded at 60 seconds, so a stuck sync fails the test instead of hanging it.
        assertTrue(done.await(60, TimeUnit.SECONDS));

        assertTrue(signIn.getAccessTokens().size() > accessTokens); // the sync signed in with the saved refresh token
        assertTrue(titles(calendarId).toString(), titles(calendarId).contains("Event server"));
        // The server's raw iCalendar text, searched for the device event's SUMMARY line.
        String server = CalDavRadicaleTest.allObjects(dav);
        assertTrue(server, server.contains("SUMMARY:From device"));
    }

    @Test
    public void refusedCodeIsReported() throws Exception {
        ActivityGoogleOAuthMode screen = openOAuthScreen();
        // The sign-in server never issued this code, so the token exchange must fail.
        redirect(screen, "https://oauth-callback.example/callback?code=never-issued");

        // Waits for a dialog that contains the help text for a token that could not be obtained.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && WebiCalListTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                screen.getString(R.string.AuthTokenNotFoundOnWebsiteHelpText)) != null);
        // A failed exchange must neither open the calendar list nor save a configuration.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertTrue(WebiCalHelper.getAllWebiCals().isEmpty());
    }

    /** The older configuration screen: choosing Google asks for the grant, and the refresh token that comes back fills the password. */
    @Test
    public void olderConfigScreenTakesTheGrantedRefreshToken() {
        ActivitiyCreateWebIcal screen = Robolectric.buildActivity(ActivitiyCreateWebIcal.class).setup().get();
        ((Spinner) screen.findViewById(R.id.SCaldavProviderType)).setSelection(6); // Google
        shadowOf(Looper.getMainLooper()).idle();
        // Answering Yes starts the grant screen, whose intent is read next.
        WebiCalListTest.answerDialog(screen.getString(R.string.Yes));
        Intent grant = shadowOf(screen).getNextStartedActivity();
        // The result carries GuidedWebiCalData; its third argument, "refresh-1", is the refresh
        // token expected in the password field.
        shadowOf(screen).receiveResult(grant, Activity.RESULT_OK, new Intent().putExtra(ActivityGatherGoogleOAuthAccessGrant.IntentParamGuidedWebiCalData,
                new GuidedWebiCalData("https://apidata.googleusercontent.com/caldav/v2/", "ann", "refresh-1", null, CalDAVProviderAppInternal.Google, null)));
        assertEquals("refresh-1", ((EditText) screen.findViewById(R.id.TPassword)).getText().toString());
    }
}
