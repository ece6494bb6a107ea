/*
 * Shows a manual page in a WebView, with the subclass supplying one URL for German and one for
 * English. The German URL is loaded only when the default locale's language name is exactly
 * "Deutsch"; every other language gets the English URL.
 */
package com.valvolia.activities.impl;

import android.os.Bundle;
import android.webkit.WebView;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.calendarcontactsyncui.R;

import java.util.Locale;

public abstract class BaseActivityDisplayManual extends BaseActivityBase {
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLogger.Log(MessageType.Debug, "Started display manual activity!");
		setContentView(R.layout.manual);
		final WebView wv = (WebView) findViewById(R.id.manualWebview);

		// getDisplayLanguage names the language in the default locale itself, so any German locale
		// gives "Deutsch", whatever its country.
		final boolean isGerman = Locale.getDefault().getDisplayLanguage().equals("Deutsch");
		if (isGerman) {
			wv.loadUrl(getUrlForGermanManual());
		} else {
			wv.loadUrl(getUrlForEnglishManual());
		}
	}

	protected abstract String getUrlForEnglishManual();

	protected abstract String getUrlForGermanManual();
	
	/**
	 * Nothing in this screen waits on permissions, so no follow-up is needed.
	 */
	@Override
	protected void finishedHandlingPermissionGranting() {
		//nothing to do here
	}
}
