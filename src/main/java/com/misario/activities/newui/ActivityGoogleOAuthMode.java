/*
 * Configures a shared Google OAuth screen for CalDAV setup. GOOGLE_OAUTH supplies the fixed client
 * values, while the consent and token endpoints are read from Settings on each call, so a changed
 * preference takes effect without rebuilding the object. ActivityGuidedCalDAVCalendarListNew is
 * named as the screen that lists the account's calendars.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appstate.AppState;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityGoogleOAuthMode;
import com.valvolia.activities.support.IGoogleOAuthFixedValues;
import com.talbenia.caldav.CalDAVProvider;

/**
 * Lets the user grant Google calendar access in a web view, then continues with the calendar list of the account.
 */
public class ActivityGoogleOAuthMode extends BaseActivityGoogleOAuthMode<GuidedWebiCalData, CalDAVProvider, CalDAVProviderAppInternal> {

	/** The app's Google OAuth client (the values of the older OAuth screen). */
	public static final IGoogleOAuthFixedValues GOOGLE_OAUTH = new IGoogleOAuthFixedValues() {
		@Override
		public String getScope() {
			return "https://www.googleapis.com/auth/calendar";
		}

		@Override
		public String getClientID() {
			return "YOUR_OAUTH_CLIENT_ID.apps.googleusercontent.com";
		}

		@Override
		public String getRedirectUri() {
			return "https://oauth-callback.example/callback";
		}

		@Override
		public String getClientSecret() {
			return "";
		}

		@Override
		public String getAuthenticationUrl() {
			// Read from Settings on every call, like the token endpoint below.
			return AppState.getInstance().getSettings().GetGoogleOAuthURL();
		}

		@Override
		public String getTokenUrl() {
			return AppState.getInstance().getSettings().GetGoogleOAuthTokenURL();
		}
	};

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}

	@Override
	protected Class getSourceListActivityClass() {
		return ActivityGuidedCalDAVCalendarListNew.class;
	}

	@Override
	protected IGoogleOAuthFixedValues getFixedOAuthConfig() {
		return GOOGLE_OAUTH;
	}

	@Override
	protected GuidedWebiCalData withRefreshToken(String newToken, GuidedWebiCalData data) {
		// GuidedWebiCalData is rebuilt with every field copied from data except the third
		// constructor argument, which takes the new refresh token; the old value in that slot is
		// dropped.
		return new GuidedWebiCalData(data.getUrl(), data.getUsername(), newToken, data.getClientCertificateAlias(),
				data.getProvider(), data.getWebiCalTimeRangeMonth());
	}
}
