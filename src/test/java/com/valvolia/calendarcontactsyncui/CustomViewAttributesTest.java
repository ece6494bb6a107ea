package com.valvolia.calendarcontactsyncui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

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
        activity.setTheme(R.style.THEME_CUSTOM_LIGHT);
        activity.setContentView(R.layout.new_webcal_entry_point);
        shadowOf(Looper.getMainLooper()).idle();

        FancyEditText url = (FancyEditText) activity.findViewById(R.id.etServerURL);
        assertEquals(activity.getString(R.string.ETUrl), url.getTitle());
        assertEquals("https://", url.getText());
        HelpTextLayout help = (HelpTextLayout) url.getParent().getParent().getParent();
        assertEquals(activity.getString(R.string.HelpTextWebiCalEntryURL), help.getHelpText());
    }

    /** A dialog given its own view shows that view in its content. */
    @Test
    public void dialogShowsTheViewItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        CustomDialog dialog = new DialogHelperNew().displayDialog(activity, CustomDialog.DialogType.Info, "Text", content, DialogHelperNew.closeButton(activity));
        assertSame(dialog.findViewById(R.id.mainContent), content.getParent());
    }
}
