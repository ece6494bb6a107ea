package com.misario.activities.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.displaystates.ApplicationState;
import com.misario.useraction.ImportIcsTest;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WebiCalListTest {

    /** Clicks the button with the given text in the latest dialog, then lets the main looper run. */
    public static void answerDialog(String text) {
        // Fails with a NullPointerException if no dialog is showing or no view has that text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text view (or button) showing the given text, or null. */
    public static TextView find(View view, String text) {
        // contentEquals also matches styled text, since getText returns a CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return (TextView) view;
        TextView found = null;
        // Depth-first search that stops at the first match.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            found = find(((ViewGroup) view).getChildAt(i), text);
        return found;
    }

    /** The configuration database stays open for the whole test run (as for the app's process): start each test without configs. */
    /** Runs the main looper while background work goes on, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 100 ms on the looper clock plus 100 ms real sleep, about 30 s; the
        // sleep lets background threads progress while idle runs their posted callbacks.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Removes every stored configuration through the same access class the app uses.
     */
    public static void removeAllConfigs() {
        for (DBWebiCalEntry config : WebiCalHelper.getAllDBWebiCals())
            new AppWebiCalDatabaseAccessLegacy().RemoveWebIcalDatabase(config);
    }

    /**
     * The row is built afresh and is not laid out, so its views have no size; use it only for
     * clicks.
     */
    public static View row(ActivityWebiCalList list, int position, int button) {
        return list.getListAdapter().getView(position, null, list.getListView()).findViewById(button);
    }

    @Test
    public void listShowsSavedConfigsDeletesOneAndClonesAnother() throws Exception {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        removeAllConfigs();
        // Each configuration gets its own new calendar, so neither shares a calendar at first.
        for (String name : new String[]{"Holidays", "Work"})
            new AppWebiCalDatabaseAccessLegacy().InsertWebIcalDatabase(new WebiCal("https://example.org/" + name + ".ics", null, null, null,
                    ESyncMode.HTTP, EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary, name, null,
                    DeviceCalendarInteraction.CreateCalendar(name, 0xff00ff00, "me@example.org"), null, null));

        ActivityWebiCalList list = Robolectric.buildActivity(ActivityWebiCalList.class).setup().get();
        assertEquals(2, list.getListAdapter().getCount());
        // The laid-out row is used here because the width check needs a measured view.
        View row = list.getListView().getChildAt(0); // the row as laid out on the screen: "More" shows its actions full width
        row.findViewById(R.id.header).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row.findViewById(R.id.bDeleteDataSource).getWidth() > 0);
        row.findViewById(R.id.bDeleteDataSource).performClick();
        // Answering Yes starts the removal; await must see the removal state, which shows while it
        // runs.
        assertTrue(ImportIcsTest.await(ApplicationState.RemovingWebiCalAndAppointments, () -> answerDialog(RuntimeEnvironment.getApplication().getString(R.string.Yes)))); // its progress shows until then
        // Deletion goes on after the state appears, so poll up to 5 seconds for one configuration
        // to remain.
        for (int i = 0; i < 50 && WebiCalHelper.getAllDBWebiCals().size() > 1; i++)
            Thread.sleep(100);
        assertEquals(1, WebiCalHelper.getAllDBWebiCals().size());
        // Row 0 was "Holidays", so "Work" is the one left.
        assertEquals("Work", WebiCalHelper.getAllWebiCals().get(0).getConfigName());

        list = Robolectric.buildActivity(ActivityWebiCalList.class).setup().get();
        row(list, 0, R.id.bDuplicateDataSource).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The copy's configuration screen is saved unchanged.
        Robolectric.buildActivity(ActivityWebiCalNonCalDAVConfig.class, shadowOf(list).getNextStartedActivity()).setup().get()
                .saveConfiguration(null);
        // Each answerDialog answers the newest dialog, so the two confirmations must come in this
        // order.
        answerDialog(list.getString(R.string.Yes)); // the calendar chosen without opening the list
        answerDialog(list.getString(R.string.Yes)); // the calendar is already used by "Work"
        assertEquals(2, WebiCalHelper.getAllDBWebiCals().size());
        // The copy is stored second and keeps the source's address.
        assertEquals("https://example.org/Work.ics", WebiCalHelper.getAllWebiCals().get(1).getURL());
    }
}
