/*
 * Checks two auto-configuration paths in Robolectric. Opening a calsync URI in
 * ActivityAutoConfigWebiCalHandling must store one WebiCal with the URI's options and create an
 * app-owned device calendar and account. AppWebiCalDatabaseAccessLegacy is then used to add,
 * rename, look up and remove entries without touching the other entry. ActivitySyncOnceHandling
 * must survive an orientation change without being recreated.
 */
package com.misario.autoconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import com.misario.activities.autoconfig.ActivityAutoConfigWebiCalHandling;
import com.misario.activities.autoconfig.ActivitySyncOnceHandling;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoConfigTest {

    @Test
    public void uriCreatesConfigurationWithItsOptionsAndAnAppOwnedCalendar() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // Calendar creation by the auto-config needs a calendar provider under the calendar
        // authority.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        for (DBWebiCalEntry old : AppState.getInstance().getSettings().GetDefinedWebIcals()) // left by earlier tests
            AppState.getInstance().getSettings().RemoveWebIcal(old);
        // Options follow the path as '#'-separated key=value pairs; with usessl=true the stored
        // URL uses https, as asserted below.
        Uri uri = Uri.parse("calsync://127.0.0.1:8080/team.ics#connectiontype=caldav#usessl=true#name=Team#calendarname=TeamCal#twowaysync=true#username=ann#password=pw");
        ActivityAutoConfigWebiCalHandling activity = Robolectric.buildActivity(ActivityAutoConfigWebiCalHandling.class,
                new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // Advances the main looper one second so the work the activity posts runs before the
        // finish check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());

        // Exactly one entry proves the URI created one configuration after the cleanup above.
        List<DBWebiCalEntry> all = new AppWebiCalDatabaseAccessLegacy().GetAllWebiCalsDatabase();
        assertEquals(1, all.size());
        WebiCal config = all.get(0).getWebiCal();
        assertEquals("https://127.0.0.1:8080/team.ics", config.getURL());
        assertEquals(ESyncMode.CalDAV, config.getConnectionType());
        assertEquals(ESyncDirection.TwoWay, config.getSyncDirection());
        assertEquals("Team", config.getConfigName());
        assertEquals("ann", config.getUsername());

        // Only app-owned calendars count, so the match shows the auto-config created its own
        // calendar and linked it to the configuration.
        List<CalendarObject> calendars = DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.OnlyAppOwnedCalendars);
        assertEquals(1, calendars.size());
        assertEquals("TeamCal", calendars.get(0).getName());
        assertEquals(calendars.get(0).getAndroidDBId(), config.get_assignedCalendar().getAndroidDBId());
        // accounts[0] requires that the auto-config created at least one account of this type.
        Account[] accounts = AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType("at.esad.calendarsync");
        assertEquals("sync.account.dummy.calendarsync", accounts[0].name);

        // a second configuration: removing, changing and looking up one leaves the other alone
        assertTrue(AutoConfigWebiCal.CreateWebiCal(Uri.parse("x://example.org/b.ics#name=Second")));
        AppWebiCalDatabaseAccessLegacy db = new AppWebiCalDatabaseAccessLegacy();
        // get(1) relies on GetAllWebiCalsDatabase listing the new entry after the first one.
        DBWebiCalEntry second = db.GetAllWebiCalsDatabase().get(1);
        second.getWebiCal().set_name("Renamed");
        db.UpdateWebIcalDatabase(second);
        // The first entry, looked up by its database id, keeps its name after the second was
        // renamed.
        assertEquals("Team", db.GetWebIcalsDatabase(all.get(0).getDatabaseId().GetId()).getWebiCal().getConfigName());
        // Removing the first entry must leave only the renamed second entry.
        db.RemoveWebIcalDatabase(all.get(0));
        assertEquals(1, db.GetAllWebiCalsDatabase().size());
        assertEquals("Renamed", db.GetAllWebiCalsDatabase().get(0).getWebiCal().getConfigName());
    }

    /** Turning the device while the sync-once screen runs its sync keeps the screen, and so the app's process, alive. */
    @Test
    public void syncOnceScreenOutlivesARotation() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        ActivityController<ActivitySyncOnceHandling> controller = Robolectric.buildActivity(ActivitySyncOnceHandling.class).setup();
        ActivitySyncOnceHandling screen = controller.get();
        // A copy, so the running configuration is not changed in place.
        Configuration turned = new Configuration(screen.getResources().getConfiguration());
        // Flips the orientation whichever one is current, so a change always happens.
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned); // a screen that is recreated exits the process in onDestroy
        // The same instance means the controller did not recreate the activity.
        assertSame(screen, controller.get());
        assertFalse(screen.isDestroyed());
    }
}
