/*
 * Runs two Google OAuth token exchanges through GoogleOAuth: it turns a one-time access code into
 * a refresh token, and a stored refresh token into an access token for the current operation.
 * Client values come from the IGoogleOAuthFixedValues given at construction, and the token URL is
 * read once there. Each method joins the response lines into one JSON text and reads a single
 * field. On any error it logs and returns null, so callers must check for null.
 */
package com.valvolia.activities.support;

import android.os.Build;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;
import com.talbenia.auth.GoogleOAuth;

import java.util.List;

import org.json.JSONObject;

public class OAuthGoogleTokenHelper {

	private IGoogleOAuthFixedValues fixed;
	
	private final String accountTokenUrl;
	
	public OAuthGoogleTokenHelper(IGoogleOAuthFixedValues iGoogleOAuthFixedValues) {
		// The URL is read once here; later calls use this copy, even if the source would return a
		// different URL.
		this.accountTokenUrl = iGoogleOAuthFixedValues.getTokenUrl();
		this.fixed = iGoogleOAuthFixedValues;
	}

	public String getGoogleRefreshToken(final String accessCode) {

		String googleRefreshToken = null;

		try {
			
			String clientID = fixed.getClientID();
			String clientSecret = fixed.getClientSecret();
			String redirectUri = fixed.getRedirectUri();

			GoogleOAuth auth = new GoogleOAuth();
			SingleValueResult<List<String>> responseRefreshTokenFromGoogle = auth
					.GetInitalAuthorizationCodeFromGoogleApi(Build.VERSION.SDK_INT, accountTokenUrl,
							accessCode, clientID, clientSecret, redirectUri);

			if (!responseRefreshTokenFromGoogle.haveErrorsOccured()) {
				// The response comes as a list of lines, which are rejoined with the platform line
				// separator before being parsed as JSON.
				String tokenResponse = StringUtilsNew.ConcatRows(
						responseRefreshTokenFromGoogle.getResult(), System.getProperty("line.separator"));

				JSONObject jsonTokens = new JSONObject(tokenResponse);
				// getString throws if refresh_token is absent; the catch below then logs it and
				// null is returned.
				googleRefreshToken = jsonTokens.getString("refresh_token");
			} else {

				MyLogger.Log(MessageType.Debug, "Error occured during oauth refresh token loading");
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error getting refresh token for Google caldav access");
		}

		return googleRefreshToken;
	}

	public String getOAuthAccessCodeForCurrentOperationForGoogle(final String refreshToken) {

		String authorizationCode = null;

		try {
			String clientID = fixed.getClientID();
			String clientSecret = fixed.getClientSecret();

			GoogleOAuth auth = new GoogleOAuth();
			SingleValueResult<List<String>> responseAccessTokenFromGoogle = auth.GetNewRefreshTokenBasedAuthorizationCodeFromGoogleApi(
					Build.VERSION.SDK_INT,
					accountTokenUrl,
							clientID, clientSecret, refreshToken);

			if (!responseAccessTokenFromGoogle.haveErrorsOccured()) {

				String tokenResponse = StringUtilsNew.ConcatRows(
						responseAccessTokenFromGoogle.getResult(), System.getProperty("line.separator"));

				JSONObject jsonTokens = new JSONObject(tokenResponse);
				// The same JSON path as above, but this reads access_token; a response without it
				// also ends in null.
				authorizationCode = jsonTokens.getString("access_token");
			} else {
				MyLogger.Log(MessageType.Debug, "Error occured during oauth access token loading");
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error getting access token for Google caldav access");
		}

		return authorizationCode;
	}
}
