/*
 * Builds the consent URL for the OAuth authorization step and exchanges codes or refresh tokens
 * for tokens at a token endpoint. The URL method only concatenates strings and logs the result.
 * The two exchange methods follow the same path: collect name/value pairs, get an HTTP client from
 * HTTPClientFactory by type number, download the response text as lines, and wrap them in a
 * SingleValueResult. No state is kept between calls, so the methods can be called in any order.
 * Under the OAuth flow, the code passed to the initial exchange comes from the redirect that
 * follows the URL built here.
 */
package com.talbenia.auth;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.SingleValueResult;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;
import com.talbenia.nonewebdav.helper.HTTPClientFactory;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

public class GoogleOAuth /*inheriting from Object*/
{
	
	/** Generates a link to Google OAuth 2 server to retrieve the authorization code for further use to access Google API **/
	public String GetAccessToGoogleApiCodeUrl(String calendarURL, String currentAccountString, String GetCalendarApiEntries, String callBackURL, String clientID)
	{

		// Parameters are appended in a fixed order. For example, base X, scope S, hint A, callback
		// R and client C give
		// "X?scope=S&login_hint=A&redirect_uri=R&response_type=code&client_id=C&prompt=consent
		// select_account&access_type=offline".
		StringBuilder sbWebpageURIEncoded = new StringBuilder();
		sbWebpageURIEncoded.append(calendarURL);
		sbWebpageURIEncoded.append("?scope=");
		sbWebpageURIEncoded.append(GetCalendarApiEntries);
		sbWebpageURIEncoded.append("&login_hint=");
		sbWebpageURIEncoded.append(currentAccountString);
		sbWebpageURIEncoded.append("&redirect_uri=");
		sbWebpageURIEncoded.append(callBackURL);
		sbWebpageURIEncoded.append("&response_type=code&client_id=");
		sbWebpageURIEncoded.append(clientID);
		// Under OAuth, access_type=offline asks the server to also return a refresh token, which
		// GetNewRefreshTokenBasedAuthorizationCodeFromGoogleApi needs later. prompt=consent shows
		// the consent screen again.
		sbWebpageURIEncoded.append("&prompt=consent select_account&access_type=offline");
		String uri = sbWebpageURIEncoded.toString();

		MyLogger.Log(MessageType.Debug, "Outh access code request url:" + uri);

		return uri;
	}

	

	
	
	//<editor-fold defaultstate="collapsed" desc="Initial Authorization Code from Google API">
	/** Exchanges an authorization code for the initial tokens at the Google API **/
	public SingleValueResult<List<String>> GetInitalAuthorizationCodeFromGoogleApi(int httpClientType, String calendarURL, String code, String clientID, String clientSecret, String callBackURL)
	{
        // The result starts with an empty list, so callers get a non-null list even when the
        // request fails.
        SingleValueResult<List<String>> ret = new SingleValueResult<List<String>>();
        ret.setResult(new ArrayList<String>());

        List<Tuple<String, String>> getVars = new ArrayList<Tuple<String, String>>();

        getVars.add(new Tuple<String, String>("code", code));
        getVars.add(new Tuple<String, String>("client_id", clientID));
        // client_secret is sent only when it is non-empty, so clients without a secret can use the
        // same call.
        if (!StringUtilsNew.IsNullOrEmpty(clientSecret))
        {
            getVars.add(new Tuple<String, String>("client_secret", clientSecret));
        }
        getVars.add(new Tuple<String, String>("redirect_uri", callBackURL));
        // grant_type authorization_code tells the token endpoint that the code parameter holds a
        // one-time authorization code.
        getVars.add(new Tuple<String, String>("grant_type", "authorization_code"));


        // A new client is created on each call, so the error flag read below reflects only this
        // request.
        IHTTPAccess oAuthConnect = HTTPClientFactory.GetHttpClient(httpClientType);
        List<String> results = oAuthConnect.DownloadTextFromUrl(calendarURL, null, null, getVars);
        // On error the downloaded lines are dropped, and the caller sees the empty list plus the
        // error flag.
        if (oAuthConnect.get_haveErrorsOccured())
        {
            ret.setHaveErrorsOccured(true);
        }
        else
        {
            ret.setResult(results);
        }
        return ret;
	}
	//</editor-fold>
	
	
	
	//<editor-fold defaultstate="collapsed" desc="Get New Refresh Token based Authorization Code from Google API">
	/** Requests new tokens from the Google API using a refresh token **/
	public SingleValueResult<List<String>> GetNewRefreshTokenBasedAuthorizationCodeFromGoogleApi(int httpClientType, String calendarURL, String clientID, String clientSecret, String refreshToken)
	{
        // The result starts with an empty list, so a failed request still yields a non-null result
        // list.
        SingleValueResult<List<String>> ret = new SingleValueResult<List<String>>();
        ret.setResult(new ArrayList<String>());

        List<Tuple<String, String>> getVars = new ArrayList<Tuple<String, String>>();

        // Unlike the initial exchange, this request sends no code or redirect_uri, only the client
        // identity and the stored refresh token.
        getVars.add(new Tuple<String, String>("client_id", clientID));
        if (!StringUtilsNew.IsNullOrEmpty(clientSecret))
        {
            getVars.add(new Tuple<String, String>("client_secret", clientSecret));
        }
        getVars.add(new Tuple<String, String>("refresh_token", refreshToken));
        // grant_type refresh_token makes the endpoint issue new tokens from the refresh token.
        getVars.add(new Tuple<String, String>("grant_type", "refresh_token"));


        IHTTPAccess oAuthConnect = HTTPClientFactory.GetHttpClient(httpClientType);
        List<String> results = oAuthConnect.DownloadTextFromUrl(calendarURL, null, null, getVars);
        if (oAuthConnect.get_haveErrorsOccured())
        {
            ret.setHaveErrorsOccured(true);
        }
        else
        {
            ret.setResult(results);
        }
        return ret;
	}
	
	//</editor-fold>
			
}
