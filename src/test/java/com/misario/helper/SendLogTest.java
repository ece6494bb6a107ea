/*
 * Drives the main screen's send-log action from end to end. A line is logged, the first button of
 * the dialog that opens is clicked, and the test waits for the mail to start. Its attachment must
 * be the media-store URI that the log was saved to, and the bytes captured for that URI must unzip
 * to an entry holding the logged line.
 */
package com.misario.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.galsaRo.MyLogger;
import com.misario.activities.newui.ActivityNormalMain;
import com.valvolia.calendarcontactsyncui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class SendLogTest {

    @Test
    public void sendLogToDeveloperMailsTheSavedLog() throws Exception {
        ByteArrayOutputStream saved = new ByteArrayOutputStream(); // the media store of the device (scoped storage)
        // Whatever the app writes to this content URI is captured in saved, which the end of the
        // test reads back as a zip file.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(Uri.parse("content://media/external_primary/file/1"), saved);
        ActivityNormalMain main = Robolectric.buildActivity(ActivityNormalMain.class).setup().get();
        MyLogger.Info("marker line for the developer");
        // Called directly with a null view instead of clicking a button.
        main.OnSendLogToDevButtonClickHandler(null);
        // Runs the work posted on the main looper so that the dialog is showing before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        buttons.getChildAt(0).performClick(); // request support
        Intent mail = null;
        // Polls up to 100 times with 100 ms of real sleep, about ten seconds in all, idling the
        // main looper each round, because the mail does not start synchronously with the click.
        // getNextStartedActivity yields null until then.
        for (int i = 0; i < 100 && mail == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The started intent carries the actual send intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://media/external_primary/file/1", log.toString());
        assertEquals("support@calendarsync.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The bytes captured for the media-store URI are read back as a zip archive.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(saved.toByteArray()));
        assertEquals("CalendarSyncLog", zip.getNextEntry().getName());
        // readAllBytes on a ZipInputStream reads only the current entry, the one whose name was
        // just checked.
        assertTrue(new String(zip.readAllBytes(), "UTF-8").contains("marker line for the developer"));
    }
}
