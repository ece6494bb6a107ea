/*
 * Screen that starts an import into a device data storage chosen by the user. onCreate shows the
 * layout and lets the checkbox helper apply its speedy import settings. One button opens the
 * subclass's preference activity. The other reads the selected storage, closes this screen, and
 * half a second later calls importIntro with that storage.
 */
package com.valvolia.activities.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceActivity;
import android.view.View;

import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.uihelper.BaseCheckboxHelper;
import com.valvolia.calendarcontactsyncui.R;

/**
 * Generic activity that imports data into a device data storage selected by the user.
 */
public abstract class BaseActivityGuidedImport<DeviceDataStorage> extends BaseActivityBase {

	@Override
	protected void finishedHandlingPermissionGranting() {
		// do nothing.
	}

	protected abstract BaseCheckboxHelper getCheckboxHelper();

	protected abstract <T extends PreferenceActivity> Class<T> getDisplayPreferenceActivityClass();

	protected abstract DeviceDataStorage getSelectedDeviceDataStorage();

	protected abstract void importIntro(DeviceDataStorage storage);

	/**
	 * @param savedInstanceState
	 *            {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_guided_import);

		BaseCheckboxHelper checkboxHelper = getCheckboxHelper();
		// The subclass supplies the helper, and it works on this activity after its layout is set.
		checkboxHelper.handleSpeedyImportSettings(this);
	}

	public void OnShowPreferencesButtonClickHandler(View v) {
		Class<? extends PreferenceActivity> displayPreferenceActivityClass = getDisplayPreferenceActivityClass();

		Intent intent = new Intent(this, displayPreferenceActivityClass);
		startActivity(intent);
	}

	public void startImportClickHandler(View v) {
		// A null storage means nothing is selected, so the click does nothing and the screen stays
		// open.
		final DeviceDataStorage storage = getSelectedDeviceDataStorage();
		if (storage != null) {
			// The handler is bound to the UI thread's looper, so importIntro still runs on the
			// main thread after finish has been called.
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				public void run() {
					// Actions to do after 0.5 seconds
					importIntro(storage);
				}
			};

			// importIntro runs after a 500 ms delay while this activity is already finishing, so
			// it cannot rely on this screen being shown.
			handler.postDelayed(runnable, 500);
			finish();
		}
	}
}
