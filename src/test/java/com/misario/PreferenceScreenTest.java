package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.CalendarContract;

import com.misario.activities.newui.ActivityChangelog;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenTest {

    @Test
    public void choicesOnThePreferenceScreenReachTheSettings() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        DeviceCalendarInteraction.CreateCalendar("Other", 0xff00ff00, "me@example.org");
        CalendarObject work = DeviceCalendarInteraction.CreateCalendar("Work", 0xff0000ff, "me@example.org");
        ActivityDisplayPreference screen = Robolectric.buildActivity(ActivityDisplayPreference.class).setup().get();

        ListPreference importCalendar = (ListPreference) screen.findPreference("calendarListImport");
        importCalendar.setValueIndex(1); // as picked in the list the screen filled with the device calendars
        assertEquals("Work", AppState.getInstance().getSettings().getActiveDefaultCalendarImport().getName());
        assertEquals(work.getAndroidDBId(), AppState.getInstance().getSettings().getActiveDefaultCalendarImport().getAndroidDBId());

        CheckBoxPreference autoSync = (CheckBoxPreference) screen.findPreference("AutoSyncState");
        autoSync.setChecked(true);
        assertTrue(AppState.getInstance().getSettings().GetAutoSyncState());

        screen.findPreference("appVersion").getOnPreferenceClickListener().onPreferenceClick(null);
        assertEquals(ActivityChangelog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
