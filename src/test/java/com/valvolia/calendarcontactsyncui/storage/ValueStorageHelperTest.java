/*
 * Checks that ValueStorageHelper keeps values separately for each store name: a new instance with
 * the same name sees them, and an instance with a different name does not.
 */
package com.valvolia.calendarcontactsyncui.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ValueStorageHelperTest {

    @Test
    public void valuesStayInTheirStoreAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        Date date = new Date(1234567890L);
        ValueStorageHelper store = new ValueStorageHelper(context, "A");
        store.setDate("d", date);
        store.setLong("l", 5L);
        store.setUri("u", Uri.parse("content://x/y"));

        // A second instance with the same name reads what the first one wrote, and a delete made
        // through the second instance is visible to the first.
        ValueStorageHelper again = new ValueStorageHelper(context, "A");
        assertEquals(date, again.getDate("d"));
        assertEquals(Long.valueOf(5L), again.getLong("l"));
        assertEquals(Uri.parse("content://x/y"), again.getUri("u"));
        again.deleteKey("d");
        assertFalse(store.hasKey("d"));

        ValueStorageHelper other = new ValueStorageHelper(context, "B");
        assertNull(other.getUri("u"));
        // Missing values read as null for a Uri and as 0 for a long. The test also confirms that
        // nothing was written to the app's default preferences file.
        assertEquals(Long.valueOf(0L), other.getLong("l"));
        assertFalse(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).contains("l"));
    }
}
