/*
 * Checks the home-screen sync widget. A widget is created through Robolectric's AppWidgetManager
 * shadow and its sync button is clicked. The test then expects a start of ServiceAutoSync marked
 * with the ForcedWidget force mode.
 */
package com.misario.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.misario.appstate.AppState;
import com.misario.autosync.ServiceAutoSync;
import com.misario.library.R;
import com.valvolia.autosync.BaseServiceAutoSync;
import com.valvolia.autosync.ForceAutoSyncMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SyncWidgetTest {

    @Test
    public void syncButtonForcesAnAutoSyncRun() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget runs the provider's update with this layout and returns the new widget's
        // id.
        int id = widgets.createWidget(SyncWidgetProvider.class, R.layout.new_widget_sync);
        // getViewFor gives the view built from the provider's remote views, so the click fires the
        // button's attached intent.
        widgets.getViewFor(id).findViewById(R.id.syncButton).performClick();
        // Lets the click's work posted to the main looper finish before the started service is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ServiceAutoSync.class.getName(), started.getComponent().getClassName());
        assertEquals(ForceAutoSyncMode.ForcedWidget, started.getSerializableExtra(BaseServiceAutoSync.EXTRA_FORCE_MODE));
    }
}
