/*
 * Robolectric tests of custom views, each on a freshly built Activity. One inflates a layout and
 * checks the title, text and help text read from its attributes. One checks that a dialog places a
 * given view inside its main content. The last picks a certificate from a separate thread, the way
 * the key chain would, and checks that the selector shows its alias after the main looper is
 * idled.
 */
package com.valvolia.calendarcontactsyncui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.IBinder;
import android.os.Looper;
import android.security.IKeyChainAliasCallback;
import android.security.KeyChain;
import android.view.ViewGroup;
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
        // The theme is set before inflation so the layout's themed attributes resolve.
        activity.setTheme(R.style.THEME_CUSTOM_LIGHT);
        activity.setContentView(R.layout.new_webcal_entry_point);
        // Runs work posted to the main thread before the views are read.
        shadowOf(Looper.getMainLooper()).idle();

        FancyEditText url = (FancyEditText) activity.findViewById(R.id.etServerURL);
        assertEquals(activity.getString(R.string.ETUrl), url.getTitle());
        assertEquals("https://", url.getText());
        // The help layout sits three parents above the edit text in this layout, so changing its
        // nesting breaks this cast.
        HelpTextLayout help = (HelpTextLayout) url.getParent().getParent().getParent();
        assertEquals(activity.getString(R.string.HelpTextWebiCalEntryURL), help.getHelpText());
    }

    /** A dialog given its own view shows that view in its content. */
    @Test
    public void dialogShowsTheViewItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        // DialogHelperNew.closeButton supplies the dialog's button, and the TextView is passed as
        // the dialog's own content view.
        CustomDialog dialog = new DialogHelperNew().displayDialog(activity, CustomDialog.DialogType.Info, "Text", content, DialogHelperNew.closeButton(activity));
        assertSame(dialog.findViewById(R.id.mainContent), content.getParent());
    }

    /** The key chain answers on a thread of its own: the certificate picked there shows on the selector's button. */
    @Test
    public void pickedClientCertificateShowsOnTheSelector() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClientCertificateSelector selector = new ClientCertificateSelector(activity);
        activity.setContentView(selector, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle(); // laid out on the screen
        selector.performClick();
        // The click starts the key chain chooser, whose extras carry the callback binder under
        // EXTRA_RESPONSE.
        IBinder chooser = shadowOf(activity).getNextStartedActivity().getExtras().getBinder(KeyChain.EXTRA_RESPONSE);
        // A one-element array lets the lambda report a failure, since captured locals must be
        // effectively final.
        Throwable[] failed = {null};
        Thread keyChain = new Thread(() -> {
            try {
                IKeyChainAliasCallback.Stub.asInterface(chooser).alias("my-certificate");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        keyChain.start();
        // Joining makes sure the alias call finished before the main looper is idled.
        keyChain.join();
        // Runs anything the callback posted to the main thread before the button text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failed[0]);
        assertEquals("my-certificate", selector.getText().toString());
    }
}
