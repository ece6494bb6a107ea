/*
 * Drives the app's start path in Robolectric, with CalendarProviderStandIn registered under the
 * calendar authority before each test. The manifest's launch intent resolves to misaRio, whose
 * start intent opens ActivityNormalMain. Each clickable button found there is clicked, and the
 * screen it opens is built in turn. A second test checks that ActivityCalendarManagement passes a
 * created-calendar result up only when it has a calling activity. A third calls RatingHelper
 * repeatedly until the rating text is announced through AppState's user-information listeners.
 */
package com.misario.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.misario.ActivityDisplayPreference;
import com.misario.activities.newui.ActivityCalendarFileList;
import com.misario.activities.newui.ActivityCalendarManagement;
import com.misario.activities.newui.ActivityCalendarManagementIndividual;
import com.misario.activities.newui.ActivityDisplayManual;
import com.misario.activities.newui.ActivityGuidedImport;
import com.misario.activities.newui.ActivityNormalMain;
import com.misario.activities.newui.ActivitySelectCalendarForExport;
import com.misario.activities.newui.ActivityWebiCalCreationEntryPoint;
import com.misario.appstate.AppState;
import com.misario.devicedatabase.CalendarProviderStandIn;
import com.misario.helper.RatingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts the program as Android does: the launcher activity of the manifest, which opens the main screen,
 * on a device with its calendar provider (the stand-in in stubs/).
 * Run it with {@code mvn -B test -Dtest=AppStartTest}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * Depth-first walk that collects, in layout order, every Button with a click listener; buttons
	 * without a listener are skipped, so only controls that can react are clicked later.
	 */
	private static void collectButtons(View view, List<Button> buttons) {
		if (view instanceof Button && view.hasOnClickListeners()) {
			buttons.add((Button) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), buttons);
			}
		}
	}

	@Before
	public void deviceHasItsCalendarProvider() {
		// Runs before each test so that calendar queries made while activities set up are answered
		// by CalendarProviderStandIn.
		Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY);
	}

	@Test
	public void launcherOpensMainScreenWhoseButtonsOpenTheirScreens() throws Exception {
		// The package manager builds this intent from the manifest's launcher entry, so the
		// assertion checks the manifest itself rather than a class chosen by the test.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(misaRio.class.getName(), launcher.getComponent().getClassName());

		// setup() runs the activity through create, start and resume; misaRio's visible effect
		// here is the intent it starts, which is read back instead of being started.
		Activity start = Robolectric.buildActivity(misaRio.class, launcher).setup().get();
		Intent mainIntent = shadowOf(start).getNextStartedActivity();
		assertEquals(ActivityNormalMain.class.getName(), mainIntent.getComponent().getClassName());

		// Built with the exact intent misaRio sent, so any extras it carries reach the main
		// screen's onCreate.
		ActivityNormalMain main = Robolectric.buildActivity(ActivityNormalMain.class, mainIntent).setup().get();
		ShadowActivity shadowMain = shadowOf(main);
		List<Button> buttons = new ArrayList<>();
		collectButtons(main.getWindow().getDecorView(), buttons);

		List<String> opened = new ArrayList<>();
		// Each click adds one entry: the started class name, or "-" when the click started no
		// activity.
		for (Button button : buttons) {
			button.performClick();
			// getNextStartedActivity removes the intent it returns, so each click sees only what
			// that click started.
			Intent next = shadowMain.getNextStartedActivity();
			String screen = next == null ? "-" : next.getComponent().getClassName();
			opened.add(screen);
			if (next != null) { // the screen itself comes up
				// Building the opened screen makes a crash in its own setup fail this test too.
				Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), next).setup();
			}
		}
		// "-": execute all planned syncs (none configured) and send log to developer only show a dialog
		List<String> expected = new ArrayList<>(Arrays.asList("-", "-",
				ActivityCalendarFileList.class.getName(), ActivitySelectCalendarForExport.class.getName(),
				ActivityWebiCalCreationEntryPoint.class.getName(), ActivityCalendarManagement.class.getName(),
				ActivityDisplayManual.class.getName(), ActivityDisplayPreference.class.getName()));
		// Sorting both lists makes the check independent of layout order; for example, two "-"
		// entries plus six class names match in any button order.
		Collections.sort(opened);
		Collections.sort(expected);
		assertEquals(expected, opened);
	}

	@Test
	public void calendarManagementForwardsCreatedCalendarOnlyToACallerAskingForIt() {
		// Built without an intent, so the hub starts with no calling activity.
		ActivityCalendarManagement hub = Robolectric.buildActivity(ActivityCalendarManagement.class).setup().get();
		// Position 0 is the add-calendar row; the assertion below checks this through the
		// management type extra.
		hub.getListView().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult individual = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(ActivityCalendarManagementIndividual.ManagementType.AddCalendar,
				individual.intent.getSerializableExtra(ActivityCalendarManagementIndividual.ManagementType.getIntentKey()));

		// The extra is arbitrary; only the identity of this Intent is checked at the end.
		Intent created = new Intent().putExtra("1", "calendar");
		int code = ActivityCalendarManagementIndividual.CREATED_CALENDAR_OBJECT_REQUEST;
		// With no caller, a created-calendar result must not close the hub.
		shadowOf(hub).receiveResult(individual.intent, code, created);
		assertFalse(hub.isFinishing());

		// Pretending the guided import started the hub makes the same result finish it and pass on
		// the request code and the very same Intent object.
		shadowOf(hub).setCallingActivity(new ComponentName(hub, ActivityGuidedImport.class));
		shadowOf(hub).receiveResult(individual.intent, code, created);
		assertTrue(hub.isFinishing());
		assertEquals(code, shadowOf(hub).getResultCode());
		assertSame(created, shadowOf(hub).getResultIntent());
	}

	/** Installed from Google Play, the main screen's rating helper asks for a rating on the tenth start, not before. */
	@Test
	public void ratingIsAskedForOnTheTenthStart() {
		Application app = RuntimeEnvironment.getApplication();
		// The rating helper acts only for this installer package, so it is set before anything
		// runs.
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
		// The dialog needs a live activity to appear on.
		Robolectric.buildActivity(ActivityNormalMain.class).setup(); // the screen the rating dialog shows on
		String rating = app.getString(com.valvolia.calendarcontactsyncui.R.string.RatingDialogText);
		List<String> shown = new ArrayList<>();
		// Keyed by the rating text; every announced text is recorded, so the assertions look for
		// the rating text among them.
		AppState.getInstance().getAppEvents().addUserInformationListener(rating, event -> shown.add(event.get_text()));
		// The check comes before each call: at start 10 it proves nine calls showed nothing, and
		// the assertion after the loop proves the tenth did.
		for (int start = 1; start <= 10; start++) {
			assertFalse(shown.contains(rating));
			new RatingHelper().displayRatingDialogIfNecessary(); // as each start of the main screen does
		}
		// AppState outlives the test, so the listener is removed by its key.
		AppState.getInstance().getAppEvents().removeUserInformationListener(rating);
		assertTrue(shown.contains(rating));
	}
}
