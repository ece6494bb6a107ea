/*
 * Supplies the base manual screen with the app's activity strategy and the asset addresses of the
 * English and German manual pages.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityDisplayManual;

/**
 * Shows the manual that ships as an asset (German or English).
 */
public class ActivityDisplayManual extends BaseActivityDisplayManual {

	@Override
	public IActivityStrategy getActivityStrategy() {
		// A new strategy object is made on each call.
		return new CalSyncActivityStrategy();
	}

	@Override
	protected String getUrlForEnglishManual() {
		return "file:///android_asset/manual_en.html";
	}

	@Override
	protected String getUrlForGermanManual() {
		return "file:///android_asset/manual_de.html";
	}
}
