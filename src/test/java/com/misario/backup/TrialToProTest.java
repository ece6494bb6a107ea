/*
 * Round-trips settings through TrialToProSettingsOvertake. The backup is announced as a Uri on an
 * app event, restoring that Uri after the preferences are cleared brings back the auto-sync flag
 * and license key, and the backup string leaves out the first-use date.
 */
package com.misario.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.misario.ISettings;
import com.misario.appstate.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TrialToProTest {

    @Test
    public void settingsGoOverThroughTheFileProviderButNotTheTrialDates() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        ISettings settings = AppState.getInstance().getSettings();
        settings.setAutoSyncState(true);
        settings.setManualAppLicense("KEY-1");
        settings.setFirstUseDate(new Date(5000));
        final Uri[] exported = new Uri[1];
        // Keeps the tag of any app event that carries a Uri, which is how the backup file's
        // location reaches the test.
        AppState.getInstance().getAppEvents().addStateListener("test", evt -> {
            if (evt.getTag() instanceof Uri)
                exported[0] = (Uri) evt.getTag();
        });

        new TrialToProSettingsOvertake().backUpAppSettingsToFile();
        // The exported Uri must use the app's file provider authority, so the other app can read
        // the file.
        assertEquals("com.misario.free.fileprovider", exported[0].getAuthority());

        // Clearing and committing the preferences first shows the restore is what brings the
        // values back; auto-sync reads false when unset.
        settings.getPreferences().edit().clear().commit();
        assertFalse(settings.GetAutoSyncState());
        new TrialToProSettingsOvertake().restoreSettingFromBackup(Collections.singletonList(exported[0]));
        assertTrue(settings.GetAutoSyncState());
        assertEquals("KEY-1", settings.GetManualAppLicense());
        // Checks the serialized settings for the key name, not for a value, so the first-use date
        // is excluded under any value.
        assertFalse(new TrialToProSettingsOvertake().getSettingsBackupAsString().contains("FirstUseDate"));
    }
}
