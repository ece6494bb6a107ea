/*
 * Builds the preference activity under Robolectric and checks that each change made on its
 * preferences is read straight back through the app settings. It covers the default import
 * calendar, auto sync, the import style, the version title, the changelog link and a manually
 * entered licence key.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.provider.CalendarContract;

import com.misario.activities.newui.ActivityChangelog;
import com.misario.activities.support.EImportStyle;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.licensing.Licensing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreenTest {

    @Test
    public void choicesOnThePreferenceScreenReachTheSettings() {
        // The app state needs the application context before the screen or its settings are used.
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // Calendar queries on the CalendarContract authority go to CalendarProviderStandIn, where
        // the two calendars below are created before the screen fills its lists.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        DeviceCalendarInteraction.CreateCalendar("Other", 0xff00ff00, "me@example.org");
        CalendarObject work = DeviceCalendarInteraction.CreateCalendar("Work", 0xff0000ff, "me@example.org");
        ActivityDisplayPreference screen = Robolectric.buildActivity(ActivityDisplayPreference.class).setup().get();

        ListPreference importCalendar = (ListPreference) screen.findPreference("calendarListImport");
        importCalendar.setValueIndex(1); // as picked in the list the screen filled with the device calendars
        // Index 1 is expected to be Work, the second calendar created. Name and database id are
        // both compared, so a different calendar that happens to be named Work would not pass.
        assertEquals("Work", AppState.getInstance().getSettings().getActiveDefaultCalendarImport().getName());
        assertEquals(work.getAndroidDBId(), AppState.getInstance().getSettings().getActiveDefaultCalendarImport().getAndroidDBId());
        assertEquals(2, ((ListPreference) screen.findPreference("calendarListExport")).getEntries().length); // the export list offers them too

        CheckBoxPreference autoSync = (CheckBoxPreference) screen.findPreference("AutoSyncState");
        // Checking the box is enough: the setting reads the new value without any save step.
        autoSync.setChecked(true);
        assertTrue(AppState.getInstance().getSettings().GetAutoSyncState());

        ListPreference importStyle = (ListPreference) screen.findPreference("ImportStyle");
        // Entry 1 of the import style list maps to ImportRemoveOld.
        importStyle.setValueIndex(1);
        assertEquals(EImportStyle.ImportRemoveOld, AppState.getInstance().getSettings().getImportStyle());
        // The version preference's title shows the version name and the build number.
        assertEquals("Version: 43.4 Build: 434", screen.findPreference("appVersion").getTitle().toString());

        // The click listener is called with a null preference and must still start the changelog
        // screen.
        screen.findPreference("appVersion").getOnPreferenceClickListener().onPreferenceClick(null);
        assertEquals(ActivityChangelog.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boughtLicenceKeyIsEnteredOnThePreferenceScreen() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // No calendar provider is set up here, because only the licence preference is used.
        ActivityDisplayPreference screen = Robolectric.buildActivity(ActivityDisplayPreference.class).setup().get();
        // Before any text is entered, no manual licence is known.
        assertFalse(Licensing.hasManualAppLicense());
        ((EditTextPreference) screen.findPreference("ManualAppLicense")).setText("K3Y-0F-A-BOUGHT-L1CENCE");
        assertEquals("K3Y-0F-A-BOUGHT-L1CENCE", AppState.getInstance().getSettings().GetManualAppLicense());
        assertTrue(Licensing.hasManualAppLicense()); // the licence check now asks the licence server about this key
    }
}
