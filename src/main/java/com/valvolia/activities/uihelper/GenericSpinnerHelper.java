/*
 * Fills spinners in an activity with enum values, using adapters that also get the app type held
 * by this instance. Each init method builds a list from an enum's constants, wraps it in a plain
 * or a detailed adapter, finds the spinner by id and attaches the adapter. The lookups assume the
 * spinner is in the current layout, or a NullPointerException follows. The workweek setup also
 * makes the visibility of the from and till time spinners follow the chosen workweek value.
 */
package com.valvolia.activities.uihelper;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.ECustomWorkWeek;
import com.valvolia.activities.datatypes.ESyncTimerangeFrom;
import com.valvolia.activities.datatypes.ESyncTimerangeTo;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.apps.EKnownApps;
import com.valvolia.calendarcontactsyncui.spinner.BaseSpinnerHelper;
import com.valvolia.calendarcontactsyncui.spinner.CalendarSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.DisplayDetailedEnum;
import com.valvolia.calendarcontactsyncui.spinner.DisplayEnum;
import com.valvolia.calendarcontactsyncui.spinner.SimpleDetailedEnumSpinnerAdapter;
import com.valvolia.calendarcontactsyncui.spinner.SimpleEnumSpinnerAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * helper class which is used for any of our custom spinner needs
 */
public class GenericSpinnerHelper extends BaseSpinnerHelper {
	/**
	 * The spinner must already hold a CalendarSpinnerAdapter, or the cast throws; the answer comes
	 * from that adapter.
	 */
	public static boolean hasUserDisplayedCalendarOptions(Activity activity, int spinnerId) {
		Spinner spinner = (Spinner)activity.findViewById(spinnerId);
		CalendarSpinnerAdapter adapter = (CalendarSpinnerAdapter)spinner.getAdapter();
		return adapter.hasDisplayedSelectionOptions();
	}
	
	/**
	 * Given to every adapter built here; the constructor sets it once.
	 */
	protected EKnownApps appType;
	
	public GenericSpinnerHelper(EKnownApps appType) {
		this.appType = appType;
	}
	
	/**
	 * initialize the spinner for automatic sync interval
	 */
	public void initalizeCustomAutomaticSyncInterval(Activity activity,
			int autoSyncIntervalSpinnerId) {
		// values() returns the constants in declaration order, so spinner position 0 is the first
		// declared constant.
		List<EAutoSyncInterval> values = Arrays.asList(EAutoSyncInterval
				.values());
		SimpleEnumSpinnerAdapter<EAutoSyncInterval> autoSyncIntervals = new SimpleEnumSpinnerAdapter<EAutoSyncInterval>(
				activity, values, appType);

		Spinner autoSyncIntervalsSpinner = (Spinner) activity
				.findViewById(autoSyncIntervalSpinnerId);
		autoSyncIntervalsSpinner.setAdapter(autoSyncIntervals);
	}

	public void initalizeCustomAutoSyncOnlyDuringSpecificHours(
			final Activity activity, int autoSyncWorkweekId,
			int autoSyncTimeFromId, int autoSyncTimeTillId) {
		List<ECustomWorkWeek> customWorkweekValues = Arrays
				.asList(ECustomWorkWeek.values());
		final SimpleEnumSpinnerAdapter<ECustomWorkWeek> customWorkweek = new SimpleEnumSpinnerAdapter<ECustomWorkWeek>(
				activity, customWorkweekValues, appType);

		List<ESyncTimerangeFrom> syncTimerangeFromValues = Arrays
				.asList(ESyncTimerangeFrom.values());
		final SimpleEnumSpinnerAdapter<ESyncTimerangeFrom> syncTimerangeFrom = new SimpleEnumSpinnerAdapter<ESyncTimerangeFrom>(
				activity, syncTimerangeFromValues, appType);

		List<ESyncTimerangeTo> syncTimerangeToValues = Arrays
				.asList(ESyncTimerangeTo.values());
		final SimpleEnumSpinnerAdapter<ESyncTimerangeTo> syncTimerangeTo = new SimpleEnumSpinnerAdapter<ESyncTimerangeTo>(
				activity, syncTimerangeToValues, appType);

		final Spinner customWorkweekSpinner = (Spinner) activity
				.findViewById(autoSyncWorkweekId);
		final Spinner syncTimerangeFromSpinner = (Spinner) activity
				.findViewById(autoSyncTimeFromId);
		// Both time spinners get their adapters before the workweek listener exists. Until that
		// listener runs, their visibility is whatever the layout gives them.
		syncTimerangeFromSpinner.setAdapter(syncTimerangeFrom);
		final Spinner syncTimerangeToSpinner = (Spinner) activity
				.findViewById(autoSyncTimeTillId);
		syncTimerangeToSpinner.setAdapter(syncTimerangeTo);

		customWorkweekSpinner.setAdapter(customWorkweek);

		customWorkweekSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int pos, long id) {
						// The item is read back from the spinner rather than from pos, and both
						// refer to the same selection.
						ECustomWorkWeek customWorkWeek = (ECustomWorkWeek) customWorkweekSpinner
								.getSelectedItem();
						int visibility = View.VISIBLE;
						// A workweek value that can't be limited to specific hours hides both time
						// spinners. Any other value shows them again, so switching back brings
						// them back.
						if (!customWorkWeek.canConfigureConfigSpecificHours()) {
							visibility = View.GONE;
						}
						syncTimerangeFromSpinner.setVisibility(visibility);
						syncTimerangeToSpinner.setVisibility(visibility);
					}

					// When nothing is selected, the time spinners keep their current visibility.
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}
	
	/**
	 * initialize the spinner for WebDAV provider selection
	 */
	public void initiliazeWebDAVProvider(Activity activity, int webDavProviderId) {
		// Uses the detailed adapter, so each provider can show its longer explanation along with
		// its name.
		List<EWebDavProvider> values = Arrays.asList(EWebDavProvider.values());
		SimpleDetailedEnumSpinnerAdapter<EWebDavProvider> webDavProviders = new SimpleDetailedEnumSpinnerAdapter<EWebDavProvider>(
				activity, values, appType);

		Spinner webDavProviderIntervalsSpinner = (Spinner) activity
				.findViewById(webDavProviderId);
		webDavProviderIntervalsSpinner.setAdapter(webDavProviders);
	}

	/**
	 * helper method to init a enum spinner <br/>
	 * where we have detailed/long explanation
	 */
	public <E extends Enum<E> & DisplayDetailedEnum> void initSpinnerDetailed(
			Activity activity, int spinnerId, Class<E> enumType) {
		// getEnumConstants gives the constants in declaration order. The type bound requires
		// DisplayDetailedEnum, which the detailed adapter uses for display.
		List<E> values = Arrays.asList(enumType.getEnumConstants());
		SimpleDetailedEnumSpinnerAdapter<E> customAdapter = new SimpleDetailedEnumSpinnerAdapter<E>(
				activity, values, appType);

		Spinner customSpinner = (Spinner) activity.findViewById(spinnerId);
		customSpinner.setAdapter(customAdapter);
	}

	/**
	 * helper method to init a spinner when no explanation is needed
	 */
	public <E extends Enum<E> & DisplayEnum> void initSpinnerNoDetails(
			Activity activity, int spinnerId, Class<E> enumType) {
		// Same flow as initSpinnerDetailed, except that the bound is DisplayEnum and the plain
		// adapter shows names only.
		List<E> values = Arrays.asList(enumType.getEnumConstants());
		SimpleEnumSpinnerAdapter<E> customAdapter = new SimpleEnumSpinnerAdapter<E>(
				activity, values, appType);

		Spinner customSpinner = (Spinner) activity.findViewById(spinnerId);
		customSpinner.setAdapter(customAdapter);
	}
}
