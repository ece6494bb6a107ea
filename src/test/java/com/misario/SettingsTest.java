/*
 * Checks that the settings object reads values written into the default shared preferences. It
 * also checks that a web calendar's sync interval falls back to the global period unless the
 * calendar has its own, and that the Wi-Fi list and the first use date round-trip.
 */
package com.misario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsReadWhatThePreferenceScreenStores() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        ISettings settings = new SettingsFactory().GetSettings();
        // 3600000 ms is the default period of one hour.
        assertEquals(3600000L, settings.GetAutosyncPeriod());
        assertFalse(settings.GetAutoSyncState());

        // list and number preferences store text, check boxes booleans
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PreferencesOptionsAutoSyncPeriod", "900000").putString("FilterPeriodMonthsPast", "3")
                .putBoolean("AutoSyncState", true).commit();
        // The stored text "900000" is parsed to 15 minutes, and no new settings object is needed
        // to see it.
        assertEquals(900000L, settings.GetAutosyncPeriod());
        assertEquals(3, settings.GetFilterPeriodMonthsPast());
        assertTrue(settings.GetAutoSyncState());

        WebiCal webiCal = new WebiCal("https://example.org/cal.ics", null, null, null, ESyncMode.HTTP, EComplexConfigActive.Active,
                WebCalendarPrimary.IsPrimary, "Holidays", null, null, EWebDavProvider.GenericWebDAV, null);
        // Without a custom interval, the entry uses the global period just set.
        assertEquals(900000L, WebiCalHelper.getSyncIntervalMillisec(new DBWebiCalEntry(webiCal)));
        webiCal.setCustomSyncIntervall(EAutoSyncInterval.Use1Day);
        // Use1Day gives 24 × 60 × 60 × 1000 = 86400000 ms.
        assertEquals(86400000L, WebiCalHelper.getSyncIntervalMillisec(new DBWebiCalEntry(webiCal)));

        settings.setUseAutoSyncOnlySpecificWIFI(Arrays.asList("home", "office"));
        // The list comes back in the order it was stored.
        assertEquals(Arrays.asList("home", "office"), settings.getUseAutoSyncOnlySpecificWIFI());
        // Setting a non-empty list makes the feature count as configured.
        assertTrue(settings.useAutoSyncOnlySpecificWIFIConfigured());

        // usage dates stay out of the preferences a trial-to-pro transfer copies
        settings.setFirstUseDate(new Date(1000));
        assertEquals(1000, settings.getFirstUseDate());
        // No preference holds the value as the Long 1000, so the date is kept outside these
        // preferences.
        assertFalse(settings.getPreferences().getAll().containsValue(1000L));
    }
}
