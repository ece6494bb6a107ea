/*
 * Decides whether to show two power-related hints: a battery optimization dialog and a request to
 * exempt the app from doze mode. Subclasses supply the state checks, the persisted "don't ask"
 * flag, the help button and how an ApplicationUserInformationEvent is shown. The doze hint offers
 * Yes/No buttons, where Yes opens the system exemption request. If that screen is missing, it
 * stores "don't ask" and fires a fallback note instead. Both public methods catch and log their
 * own exceptions, so a failing hint never reaches the caller.
 */
package com.valvolia.calendarcontactsyncui.energy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationUserInformationEvent;

public abstract class BaseEnergyHints {
	/**
	 * Used for strings, system services, the package name and starting the settings activity.
	 */
	protected final Context activityContext;

	public BaseEnergyHints(Context activityContext) {
		this.activityContext = activityContext;
	}

	public abstract DialogHelperNew.ButtonAction getHelpTextButton();

	/**
	 * Shows the dialog if the widget is enabled, or if auto sync and at least one sync config are
	 * both on; e.g. widget off, auto sync on, no config enabled gives no dialog.
	 */
	public void DisplayAutoSyncEnergySettingsHint() {
		boolean isAutoSyncEnabled = isAutoSyncEnabled();
		boolean isAnyWebiCalActivet = isAnySyncConfigEnabled();
		boolean isWidgetEnable = isWidgetEnabled();

		if (isWidgetEnable || (isAutoSyncEnabled && isAnyWebiCalActivet)) {
			try {
				BatterOptimizationDialog.displayDialog(activityContext, getHelpTextButton());
			} catch (Exception e) {
				MyLogger.Log(e, "Error displaying battery optimization hint!");
			}
		}
	}

	public void DisplayDozeDisableHint() {
		try {
			// Doze mode is available since API 23
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				final String packageName = activityContext.getPackageName();
				PowerManager pm = (PowerManager) activityContext.getSystemService(Context.POWER_SERVICE);

				// Optimization disabled already -> nothing to do!
				if (pm.isIgnoringBatteryOptimizations(packageName))
					return;

				// Set to true by the fallback path below, so devices without the request screen
				// are not asked again.
				boolean dontAsk = getDontAskForDozeMode();
				if (dontAsk)
					return;

				boolean isAutoSyncEnabled = isAutoSyncEnabled();
				boolean isAnyWebContactActive = isAnySyncConfigEnabled();
				if (isAutoSyncEnabled && isAnyWebContactActive) {
					ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true,
							activityContext.getString(R.string.DozeDisableDialogInformation));

					Runnable yesRunnable = new Runnable() {
						@Override
						public void run() {
							try {
								// The "package:" URI asks the system to exempt exactly this app.
								Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
										.setData(Uri.parse("package:" + packageName));
								// Required when starting an activity from a context that is not an
								// Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activityContext.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// On some devices/Android ROM versions this Activity is not available. User has to configure it
								// then manually
								MyLogger.Log(
										e,
										"Activity not found occured when asking user to ignore battery optimizations, using fallback dialog!");
								setDontAskForDozeMode(true);

								// Here this refers to the Runnable, not the hints object, so this
								// event has a different source than the first one.
								ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true,
										activityContext.getString(R.string.DozeDisablenNotAvailableNote));
								fireApplicationState(event);
							} catch (Exception e) {
								MyLogger.Log(e, "Error occured when asking user to ignore battery optimizations");
							}
						}
					};

					// Only Yes carries an action; No just closes the dialog.
					event.addDialogButtons(
							DialogHelperNew.buttonGenerator(activityContext, DialogHelperNew.DefaultButtonType.Yes,
									yesRunnable),
							DialogHelperNew.buttonGenerator(activityContext, DialogHelperNew.DefaultButtonType.No));
					fireApplicationState(event);
				}
			} // doze mode exist (API >= 23)
		} catch (Exception e1) {
			MyLogger.Log(e1, "Error displaying doze hint!");
		}
	}

	protected abstract boolean isWidgetEnabled();

	protected abstract void fireApplicationState(ApplicationUserInformationEvent event);

	protected abstract void setDontAskForDozeMode(boolean dontAsk);

	protected abstract boolean getDontAskForDozeMode();

	protected abstract boolean isAnySyncConfigEnabled();

	protected abstract boolean isAutoSyncEnabled();
}
