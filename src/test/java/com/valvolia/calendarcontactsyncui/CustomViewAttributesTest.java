/*
 * Inflates a layout under Robolectric with the app's custom theme. It then checks that
 * FancyEditText and its enclosing HelpTextLayout took their title, initial text and help text from
 * the layout attributes.
 */
package com.valvolia.calendarcontactsyncui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.valvolia.calendarcontactsyncui.edittext.FancyEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewAttributesTest {

    @Test
    public void viewsInflatedFromALayoutReadTheirAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before setContentView because inflation resolves the views' attributes
        // against it.
        activity.setTheme(R.style.THEME_CUSTOM_LIGHT);
        activity.setContentView(R.layout.new_webcal_entry_point);
        // Idling the main looper runs any queued work before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        FancyEditText url = (FancyEditText) activity.findViewById(R.id.etServerURL);
        assertEquals(activity.getString(R.string.ETUrl), url.getTitle());
        assertEquals("https://", url.getText());
        // The help layout is exactly three parents above the text field, so changing the nesting
        // in the layout breaks this cast.
        HelpTextLayout help = (HelpTextLayout) url.getParent().getParent().getParent();
        assertEquals(activity.getString(R.string.HelpTextWebiCalEntryURL), help.getHelpText());
    }
}
