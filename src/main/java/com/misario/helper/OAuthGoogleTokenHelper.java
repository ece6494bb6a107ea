package com.misario.helper;

import com.misario.activities.newui.ActivityGoogleOAuthMode;

/** The app's static access to valvolia's Google OAuth token exchange, with the app's OAuth client. */
public class OAuthGoogleTokenHelper {
    private static com.valvolia.activities.support.OAuthGoogleTokenHelper helper() {
        return new com.valvolia.activities.support.OAuthGoogleTokenHelper(ActivityGoogleOAuthMode.GOOGLE_OAUTH);
    }

    public static String getGoogleRefreshToken(String accessCode) {
        return helper().getGoogleRefreshToken(accessCode);
    }

    public static String getOAuthAccessCodeForCurrentOperationForGoogle(String refreshToken) {
        return helper().getOAuthAccessCodeForCurrentOperationForGoogle(refreshToken);
    }
}
