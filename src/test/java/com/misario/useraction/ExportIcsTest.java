package com.misario.useraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CalendarContract;

import com.misario.activities.newui.ActivitySelectCalendarForExport;
import com.misario.appstate.AppState;
import com.misario.calendarmanagement.CalendarObject;
import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.displaystates.ApplicationState;
import com.misario.library.R;
import com.norbevik.helper.parser.StatisticsHelper;
import com.norbevik.parser.VCalendarParser;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ExportIcsTest {

    @Test
    public void calendarSelectedOnTheExportScreenIsExportedToAnIcsFileInTheAppFolderThatParsesAgain() throws Exception {
        // Set first, so code that reaches the Android context through the AppState singleton gets
        // the Robolectric application.
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        // From here on, calendar URIs resolve to CalendarProviderStandIn, so the calendars and
        // events below live only inside this test.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        CalendarObject calendar = DeviceCalendarInteraction.CreateCalendar("Home", 0xff00ff00, "me@example.org");
        CalendarObject other = DeviceCalendarInteraction.CreateCalendar("Other", 0xff0000ff, "me@example.org");
        for (String title : new String[]{"Dentist", "Party", "Lunch"}) {
            ContentValues event = new ContentValues();
            // Lunch goes into the second calendar, which ends up unticked, so it must be missing
            // from the exported file.
            event.put("calendar_id", (title.equals("Lunch") ? other : calendar).getAndroidDBId());
            event.put("title", title);
            event.put("dtstart", 1709632800000L);
            // The end is 5,400,000 ms after the start, which makes a 90-minute event.
            event.put("dtend", 1709638200000L);
            event.put("eventTimezone", "UTC");
            resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        }

        // the app folder is in the device's media store (SDK 35)
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // the export screen lists the device calendars: the user ticks both, then unticks "Other"
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a tapping user puts the device in touch mode (no list row highlighted)
        ActivitySelectCalendarForExport screen = Robolectric.buildActivity(ActivitySelectCalendarForExport.class).setup().get();
        ListView list = screen.getListView();
        View row = list.getChildAt(0), indicator = row.findViewById(R.id.selectionIndicator); // a tap on the row's indicator ticks the row
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, indicator.getX() + 1, indicator.getY() + 1, 0));
        // Runs what the tap posted to the main looper before the next clicks.
        shadowOf(Looper.getMainLooper()).idle();
        for (int position : new int[]{1, 1})
            list.getAdapter().getView(position, null, list).performClick();
        // await registers its listener before the export starts, so a finish fired during the call
        // is not missed; after 20 s it returns false and the test fails.
        assertTrue(ImportIcsTest.await(ApplicationState.ExportingCalendar, () -> {
            screen.proceedToExportSelectedCalendars(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }));
        // The result is not asserted; if the write never finished, the path and content checks
        // below fail instead.
        ImportIcsTest.await(ApplicationState.FinalizingIndirectExportingCalendar,
                () -> new ExportUserAction().fulfillIndirectExportAppFolder("home.ics", false, false));

        assertEquals("Documents/CalendarSync/home.ics", MediaStoreStandIn.path);
        String ics = new String(Files.readAllBytes(MediaStoreStandIn.file.toPath()), "UTF-8");
        // The file text is the failure message, so a missing summary shows what was written; Lunch
        // is ruled out by the event count below.
        assertTrue(ics, ics.contains("SUMMARY:Dentist") && ics.contains("SUMMARY:Party"));
        VCalendarParser parser = new VCalendarParser();
        // String.lines splits on CRLF as well as LF, so the parser gets lines without trailing
        // carriage returns.
        parser.Parse(ics.lines().collect(Collectors.toList()));
        assertEquals(2, StatisticsHelper.GetNumberOfVEvents(parser.GetParsedVCalendars(), true));
    }

    /** Test helper: the device's media store, one file. */
    public static class MediaStoreStandIn extends ContentProvider {
        static String path;
        static File file;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the latest insert is kept; every insert returns id 1 under the given URI,
            // whatever the values are.
            path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                // Each open makes a new temporary file and replaces the static reference, so the
                // test reads the file opened last.
                file = File.createTempFile("media", ".ics");
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
            // parseMode turns a mode string such as "w" or "rw" into the descriptor's open flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
