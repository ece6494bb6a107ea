/*
 * Static helpers find a CheckBox in an activity by view id and read or set its checked state. An
 * instance ties the speedy-import checkbox to a subclass: the subclass gives the starting value
 * through one abstract hook and gets each later toggle through the other. Call
 * handleSpeedyImportSettings only after the activity's layout is set, because every lookup goes
 * through findViewById.
 */
package com.valvolia.activities.uihelper;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valvolia.calendarcontactsyncui.R;

public abstract class BaseCheckboxHelper {
	public static CheckBox getCheckBox(Activity activity, int checkboxId) {
		// A null activity gives null instead of a lookup, and handleSpeedyImportSettings uses that
		// null to skip all setup.
		if (activity == null) {
			return null;
		}

		CheckBox cb = (CheckBox) activity.findViewById(checkboxId);
		return cb;
	}

	public static boolean getCheckBoxState(Activity activity, int checkboxId) {
		CheckBox cb = (CheckBox) activity.findViewById(checkboxId);
		return cb.isChecked();
	}

	public static void setCheckBoxState(boolean checked, Activity activity,
			int checkboxId) {
		CheckBox cb = (CheckBox) activity.findViewById(checkboxId);
		cb.setChecked(checked);
	}

	public CheckBox getSpeedyImportCheckbox(Activity activity) {
		return getCheckBox(activity, R.id.cbUseSpeedyImport);
	}

	public void handleSpeedyImportSettings(Activity activity) {
		CheckBox speedyImport = getSpeedyImportCheckbox(activity);
		if (speedyImport != null) {
			// The state is set before the listener is attached, so the starting value is not
			// passed back to the subclass as a toggle.
			speedyImport.setChecked(shouldSpeedyImportBeused());
			speedyImport
					.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Each user toggle hands the new checked state to the subclass hook.
							shouldSpeedyImportBeused(isChecked);
						}
					});
		}
	}

	/**
	 * abstract method to use with anonymous class for onChangeListener of
	 * speedyImport checkbox
	 */
	protected abstract void shouldSpeedyImportBeused(boolean isChecked);

	/**
	 * method to set the default value of the speedyImport checkbox
	 */
	protected abstract boolean shouldSpeedyImportBeused();
}
