/*
 * Covers both backup paths for web calendar configurations, starting from one stored HTTP
 * configuration with a password and its own new device calendar. The first test exports from
 * ActivityWebiCalList into a file chosen through a create-document intent and finds that restoring
 * there is refused with a full-version dialog. It then deletes the configuration and restores it
 * through ActivityWebiCalBackupRestore by picking the folder and ticking the backup. The second
 * test runs AppBackupAgent's onBackup without an application context and reads back the keyed
 * entities it wrote.
 */
package com.misario.backup;

import static com.misario.activities.newui.WebiCalListTest.answerDialog;
import static com.misario.activities.newui.WebiCalListTest.find;
import static com.misario.activities.newui.WebiCalListTest.removeAllConfigs;
import static com.misario.activities.newui.WebiCalListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.backup.BackupDataOutput;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.ListView;

import com.misario.activities.newui.ActivityWebiCalBackupRestore;
import com.misario.activities.newui.ActivityWebiCalList;
import com.misario.appdatabase.WebiCalHelper;
import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.WebCalendarPrimary;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.backup.SerialisationHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebiCalBackupTest {

    @Before
    public void storeAWebCalendarConfiguration() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        // Configurations from earlier tests would change the list's contents and the restored
        // entry's index, so they are removed first.
        removeAllConfigs();
        // Stored with a password and a freshly created "Work" device calendar, so a restore later
        // has both to bring back.
        new AppWebiCalDatabaseAccessLegacy().InsertWebIcalDatabase(new WebiCal("https://example.org/work.ics", "me", "secret", null,
                ESyncMode.HTTP, EComplexConfigActive.Active, WebCalendarPrimary.IsPrimary, "Work", null,
                DeviceCalendarInteraction.CreateCalendar("Work", 0xff00ff00, "me@example.org"), null, null));
    }

    @Test
    public void trialBacksUpConfigsToTheChosenFileRefusesTheRestoreScreenWhichRestoresThePickedBackup() throws Exception {

        ActivityWebiCalList list = Robolectric.buildActivity(ActivityWebiCalList.class).setup().get();
        list.handleExportWebiCals(null);
        // Confirms the export dialog, after which the list asks for a file to save to.
        answerDialog(list.getString(R.string.Yes));
        Intent save = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        // The backup goes to a file in the app's files directory named after the title the list
        // suggested.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), save.getStringExtra(Intent.EXTRA_TITLE));
        // Returns that file as the chosen document, as the system picker would.
        shadowOf(list).receiveResult(save, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<WebiCal> saved = null; // the backup runs on its own thread
        // Polls every 100 ms for at most 5 seconds until the file exists and deserializes into the
        // configuration list.
        for (int i = 0; i < 50 && saved == null; i++, Thread.sleep(100))
            saved = file.exists() ? (List<WebiCal>) SerialisationHelper.stringToObject(new String(Files.readAllBytes(file.toPath()))) : null;
        assertEquals("secret", saved.get(0).getPassword()); // the trial backup keeps passwords

        list.handleRestoreWebiCals(null); // restoring is for the full version
        // The refusal is recognised by the dialog's text.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.BackupOnlyPossibleForFullVersionDialogText)));
        assertNull(shadowOf(list).getNextStartedActivity());
        answerDialog(list.getString(R.string.DialogDefaultButtonOK));

        // the restore screen, as the full version's list opens it: the user picks the backup's folder, ticks the backup, restores
        new AppWebiCalDatabaseAccessLegacy().RemoveWebIcalDatabase(WebiCalHelper.getAllDBWebiCals().get(0));
        ActivityWebiCalBackupRestore restore = Robolectric.buildActivity(ActivityWebiCalBackupRestore.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Chooses the option to select a folder, which starts the folder picker for a result.
        answerDialog(restore.getString(R.string.StorageAccessFrameworkSelectFolder));
        Intent pick = shadowOf(restore).getNextStartedActivityForResult().intent;
        // Returns the backup file's folder as the picked folder.
        shadowOf(restore).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file.getParentFile())));
        ListView backups = restore.getListView();
        waitFor(() -> backups.getAdapter() != null); // the folder is scanned in the background
        // Clicking the first row ticks the backup found in the folder.
        backups.getAdapter().getView(0, null, backups).performClick();
        // The restore button is found by its text in the window and clicked.
        find(restore.getWindow().getDecorView(), restore.getString(R.string.BRestoreWebicals)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Restoring runs off the main thread; polls for at most 5 seconds until a configuration
        // appears.
        for (int i = 0; i < 50 && WebiCalHelper.getAllWebiCals().isEmpty(); i++)
            Thread.sleep(100);
        WebiCal restored = WebiCalHelper.getAllWebiCals().get(0);
        assertEquals("https://example.org/work.ics", restored.getURL());
        assertEquals("secret", restored.getPassword());
        assertEquals("Work", restored.get_assignedCalendar().getName()); // on a newly created calendar
        // The kept calendar plus the one created for the restored configuration.
        assertEquals(2, DeviceCalendarInteraction.GetActiveCalendars(DeviceCalendarInteraction.CalendarSelectionMode.OnlyAppOwnedCalendars).size());
    }

    @Test
    public void androidBackupAgentInAProcessOfItsOwnBacksUpTheStoredConfigurationsAndSettings() throws Exception {
        // Without an application context the agent has to work with its own, as in a process where
        // only the backup runs.
        AppState.getInstance().setApplicationContext(null); // as in a fresh process, where no activity or service has run
        BackupDataOutput out = BackupDataOutputFactory.newInstance();
        // Null old and new state descriptors, so only the output is given to the agent.
        Robolectric.setupBackupAgent(AppBackupAgent.class).onBackup(null, out, null);
        Map<String, String> entities = new HashMap<>();
        for (BackupDataEntity entity : ((ShadowBackupDataOutput) Shadow.extract(out)).getEntities())
            entities.put(entity.key(), new DataInputStream(new ByteArrayInputStream(entity.data())).readUTF());
        // The configurations are stored under the key "WebiCal_Google" as a serialized list.
        assertEquals("https://example.org/work.ics", ((List<WebiCal>) SerialisationHelper.stringToObject(entities.get("WebiCal_Google"))).get(0).getURL());
        assertNotNull(entities.get("App_Settings"));
    }
}
