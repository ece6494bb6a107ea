/*
 * Runs Google's OAuth consent page for the calendar scope in a WebView and turns the code the user
 * gets into a refresh token for a new Google CalDAV setup. After each page load, injected
 * JavaScript sends the page's HTML to a Java bridge object, which keeps only the latest copy. When
 * continueWithConfiguration runs, LoadRefreshOAuthToken works in the background: BindFrom pulls
 * the code from that HTML with two regexes, falling back to clipboard text, and the code is
 * swapped for a refresh token. The calendar list activity then starts with a GuidedWebiCalData
 * built from details taken from either of two intent extras. onCreate must set up the clipboard,
 * the bridge and the WebView client before the page loads.
 */
package com.misario.activities.newui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misario.activities.newui.support.CalDAVUserQueriedDetails;
import com.misario.activities.support.ActivityBase;
import com.misario.activities.support.ShowHTMLJScriptInterface;
import com.misario.appdatabase.webical.CalDAVProviderAppInternal;
import com.misario.appdatabase.webical.WebiCalCalDAVTimespan;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.helper.OAuthGoogleTokenHelper;
import com.misario.library.R;
import com.lantelin.ArrayHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.auth.GoogleOAuth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OLD_ActivityGoogleOAuthMode extends ActivityBase {

	/**
	 * Keys for the two ways of launching this activity; getCalDAVUserQueriedDetails checks the
	 * user-details key first, so if both extras are present the guided data is ignored.
	 */
	public static final String IntentParamUserQueriedDetails = "IntentParamUserQueriedDetails";
	public static final String IntentParamGuidedWebiCalData = "IntentParamGuidedWebiCalData";

	/**
	 * OAuth scope placed in the authorization URL built by LoadGoogleOAuthGrantWebsite.
	 */
	private static final String scope = "https://www.googleapis.com/auth/calendar";
	/**
	 * Assigned in onCreate; if ReadDataFromClipboard ran while this was still null, the exception
	 * would be caught there and null returned.
	 */
	private ClipboardManager myClipboard = null;
	/**
	 * Chosen by API level in InitWebView; while it is null, BindFrom skips both the HTML search
	 * and the clipboard fallback and returns null.
	 */
	private ShowHTMLJScriptInterface interfaceToWebViewHTMLCode;

	/**
	 * The intent is built against AppState's last active activity rather than a caller-supplied
	 * context, so that activity must be set when this is called.
	 */
	public static Intent CreateIntent(CalDAVUserQueriedDetails calDAVUserQueriedDetails)
	{
		Intent result = new Intent(AppState.getInstance().getLastActiveActivity(), OLD_ActivityGoogleOAuthMode.class);
		result.putExtra(IntentParamUserQueriedDetails, calDAVUserQueriedDetails);
		return result;
	}

	public static Intent CreateIntent(GuidedWebiCalData guidedWebiCalData)
	{
		Intent result = new Intent(AppState.getInstance().getLastActiveActivity(), OLD_ActivityGoogleOAuthMode.class);
		result.putExtra(IntentParamGuidedWebiCalData, guidedWebiCalData);
		return result;
	}
	
	/**
	 * Returns the code from the last HTML reported by the bridge. If the HTML is missing or
	 * neither regex matches, it uses the clipboard text instead. The toast shows whatever the
	 * search returned, including null. The result may still be null, and doInBackground treats
	 * null or empty as failure.
	 */
	private String BindFrom()
	{
		String accessToken = null; 
		if(interfaceToWebViewHTMLCode != null)
		{
			String webViewHtmlCode = interfaceToWebViewHTMLCode.getLastHtml();
			if(webViewHtmlCode != null)		
			{
				accessToken = seachHtmlCodeForGoogleStyleAuthToken(webViewHtmlCode);
				DisplayHints userInfo = new DisplayHints();
				userInfo.DisplayToast("Token:" + accessToken);
			}
			else
			{
				MyLogger.Log(MessageType.Warn, "Html source was null during token search!");
			}
			
			if(accessToken == null)
			{
				DisplayHints userInfo = new DisplayHints();
				userInfo.DisplayToast(R.string.TokenToClipboardFallback);
				MyLogger.Log(MessageType.Warn, "Access token was not extracted from website, falling back to clipboard!");
				accessToken = ReadDataFromClipboard();
				if(accessToken == null)
				{
					MyLogger.Log(MessageType.Warn, "Clipboard returned a null token!");
				}
			}
		}
				
		return accessToken;
	}
			
	public void continueWithConfiguration(View view)
	{	
		new LoadRefreshOAuthToken().execute(getCalDAVUserQueriedDetails());		
	}

	/**
	 * Returns null when neither extra is present, and doInBackground then shows the help dialog
	 * without looking at the token. Guided data is narrowed to url, username and provider.
	 */
	private CalDAVUserQueriedDetails getCalDAVUserQueriedDetails() {
		CalDAVUserQueriedDetails calDAVUserQueriedDetails = null;
		if(getIntent().hasExtra(IntentParamUserQueriedDetails))
		{
			calDAVUserQueriedDetails = (CalDAVUserQueriedDetails)getIntent().getSerializableExtra(IntentParamUserQueriedDetails);
		}
		else if(getIntent().hasExtra(IntentParamGuidedWebiCalData))
		{
			GuidedWebiCalData mGuidedWebiCalData = (GuidedWebiCalData)getIntent().getSerializableExtra(IntentParamGuidedWebiCalData);				
			calDAVUserQueriedDetails = new CalDAVUserQueriedDetails(mGuidedWebiCalData.getUrl(), mGuidedWebiCalData.getUsername(), mGuidedWebiCalData.getProvider());
		}
		return calDAVUserQueriedDetails;
	}
	
	private void InitWebView()
	{		
		// Both this method and LoadGoogleOAuthGrantWebsite look up the same view id, so the layout
		// set in onCreate must contain it.
		final WebView webViewControl = (WebView) this.findViewById(R.id.oAuthGrantWebview);

		webViewControl.getSettings().setUserAgentString("HabMichLieb");
		// JavaScript must be on for the injected showHTML call in onPageFinished to run.
		webViewControl.getSettings().setJavaScriptEnabled(true);
		// From API 17 the WebView only exposes bridge methods marked @JavascriptInterface, which
		// the newer class adds; the older class works without it.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi17AndNewer();
		}
		else
		{
			interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi16AndOlder();
		}	             
		// The name HTMLOUT must match the window.HTMLOUT object called by the injected script
		// below.
		webViewControl.addJavascriptInterface(interfaceToWebViewHTMLCode, "HTMLOUT");
		webViewControl.setWebViewClient(
				new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						MyLogger.Log(MessageType.Debug, "On page finished called! Url:" + url);
						// evaluateJavascript exists only from KitKat; older versions run the same
						// script through a javascript: URL. Each finished page replaces the stored
						// HTML, so only the most recent page is searched. The script wraps the
						// html element's inner HTML in head tags before passing it to showHTML.
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							webViewControl.evaluateJavascript("window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');", null);
						}
						else
						{
							webViewControl.loadUrl(
								"javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
						}
					}  
					
					// Only tells the user and logs; the page is not reloaded, and a failed page
					// leaves whatever HTML was stored earlier.
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {						
						DisplayHints userInfo = new DisplayHints();
						userInfo.DisplayToast("Error during page loading! Please retry. ");
						MyLogger.Log(MessageType.Error,"Error during html website loading for token search:" + description);
					}
				});
	}
	
	private void LoadGoogleOAuthGrantWebsite()
	{				
		GoogleOAuth cGoogleOAuth = new GoogleOAuth();		
		// Builds the consent URL from the auth endpoint, scope, redirect URI and client id; the
		// second argument is passed as null.
		String UrlForOAuthToken = cGoogleOAuth.GetAccessToGoogleApiCodeUrl("https://accounts.google.com/o/oauth2/auth", null, scope, "https://oauth-callback.example/callback", "YOUR_OAUTH_CLIENT_ID.apps.googleusercontent.com");
		final WebView webViewControl = (WebView) this.findViewById(R.id.oAuthGrantWebview);		
		webViewControl.loadUrl(UrlForOAuthToken);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_webical_google_oauth);
		// Needed only by the clipboard fallback in BindFrom.
		myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Must run before the page load so that onPageFinished and the bridge are in place for the
		// first page.
		InitWebView();
		LoadGoogleOAuthGrantWebsite();
	}
	
	/**
	 * Returns the text of the first item of the primary clip, or null when there is no clip, no
	 * item or no text. Below Honeycomb it always returns null. Any exception is logged and also
	 * gives null.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public String ReadDataFromClipboard()
	{
		String returnData = null;
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) 
			{  
				android.content.ClipData data = myClipboard.getPrimaryClip();
				if(data != null && data.getItemCount() > 0)
				{
					android.content.ClipData.Item item = data.getItemAt(0);
					CharSequence inputText = item.getText();			   
					if(inputText != null)
						returnData = inputText.toString();
				}
				MyLogger.Debug("Token read from Clipboard was found:" + (returnData != null));
			}
			else
			{
				MyLogger.Debug("Token read from Clipboard required Android >= Honeycomb!");
			}
		}
		catch (Exception e) 
		{
			MyLogger.Log(e, "Issue reading token (or any text) from clipboard!");
		}
		return returnData;
	}

	/**
	 * The textarea pattern wins over the title pattern. Because . does not cross line breaks, the
	 * tag and the code must sit on one line. With <textarea id="code" readonly>ABC</textarea> the
	 * lazy group yields ABC. With <title>Success code=XYZ&amp;scope=... the second pattern yields
	 * XYZ, stopping at the first &amp;.
	 */
	private String seachHtmlCodeForGoogleStyleAuthToken(String htmlCode) 
	{
		//<textarea id="code" rows="3" cols="50" readonly autofocus>AUTH_CODE</textarea>
		String searchText = "<textarea.*readonly.*>(.*?)</textarea>";
		String elseSearchText = "<title>Success code=(.*?)&amp;";
		
		Pattern patternToFind = Pattern.compile(searchText);		 
		Matcher searchInWebsitePattern = patternToFind.matcher(htmlCode);
		
		Pattern elseSearchPattern = Pattern.compile(elseSearchText);
		Matcher elseSearchInWebSite = elseSearchPattern.matcher(htmlCode);
		String authToken;
		
		if(searchInWebsitePattern.find())
		{
			authToken = searchInWebsitePattern.group(1);
		}
		else if(elseSearchInWebSite.find())
		{
			authToken = elseSearchInWebSite.group(1);
		}
		else
		{
			// On a miss the whole page source is logged at Info level, and null makes BindFrom try
			// the clipboard.
			MyLogger.Log(MessageType.Info, "Html source during token search:" + htmlCode);
			authToken = null;
		}
		    
		return authToken;	  
	}
	
	/**
	 * Bridge for API 17 and newer. The annotated showHTML is called from page script through the
	 * WebView, and BindFrom reads the stored value later from the background task.
	 */
	class ShowHtmlScriptInterfaceApi17AndNewer implements ShowHTMLJScriptInterface
	{
		private String lastHtml = null;
		
		@Override
		public String getLastHtml() {
			return lastHtml;
		}
		
		private void setLastHtml(String htmlCodeToShow) {
			this.lastHtml = htmlCodeToShow;
		}

		@Override
		@JavascriptInterface
		public void showHTML(String html) {
			MyLogger.Log(MessageType.Info, "Show HTML new during token search, length:" + (html == null ? 0 : html.length()));
			setLastHtml(html);	
		}		
	}	
	
	/**
	 * Same storage as the newer class but without the annotation, which the WebView only requires
	 * from API 17.
	 */
	class ShowHtmlScriptInterfaceApi16AndOlder implements ShowHTMLJScriptInterface
	{
		private String lastHtml = null;
		
		@Override
		public String getLastHtml() {
			return lastHtml;
		}
		
		private void setLastHtml(String htmlCodeToShow) {
			this.lastHtml = htmlCodeToShow;
		}

		@Override
		public void showHTML(String html) {
			MyLogger.Log(MessageType.Info, "Show HTML old during token search, length:" + (html == null ? 0 : html.length()));
			setLastHtml(html);	
		}			
	}
	
	/**
	 * Shows a progress dialog on the last active activity while doInBackground runs. Any failed
	 * step shows the help dialog: missing details, no token, or no refresh token. An exception is
	 * only logged, with no dialog.
	 */
	protected class LoadRefreshOAuthToken extends AsyncTaskWithProcessBar<CalDAVUserQueriedDetails, Void, Void>
	{		
		public LoadRefreshOAuthToken()
		{
			super(AppState.getInstance().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVOAuthToken);
		}
	
		@Override
		protected Void doInBackground(CalDAVUserQueriedDetails... params) 
		{
			CalDAVUserQueriedDetails calDAVUserQueriedDetails = ArrayHelper.ReturnFirstOrNothing(params);
			try
			{
				boolean startNewConfigurationCreationWithRefreshToken = false;
				String accessToken = BindFrom();
				// Both the caller's details and a non-empty code are needed before the network
				// exchange is attempted.
				if(calDAVUserQueriedDetails != null && !StringUtilsNew.IsNullOrEmpty(accessToken))
				{
					String refreshToken = OAuthGoogleTokenHelper.getGoogleRefreshToken(accessToken);
					if(!StringUtilsNew.IsNullOrEmpty(refreshToken))
					{
						startNewConfigurationCreationWithRefreshToken = true;
						// The provider is always set to Google here, whatever provider the
						// incoming details carried, and the default timespan limit is used.
						Intent startNewActivityIntent = ActivityGuidedCalDAVCalendarListNew.GetStartActivityIntent(new GuidedWebiCalData(calDAVUserQueriedDetails.getUrl(), calDAVUserQueriedDetails.getUsername(), refreshToken, null, CalDAVProviderAppInternal.Google, WebiCalCalDAVTimespan.getDefaultLimit()));
						startActivity(startNewActivityIntent);			
					}
				}
				if(!startNewConfigurationCreationWithRefreshToken)
				{
					DisplayHints userInfo = new DisplayHints();
					userInfo.DisplayOKDialog(R.string.AuthTokenNotFoundOnWebsiteHelpText);
					
				}
			}
			catch(Exception e)
			{
				MyLogger.Log(e, "Error during handling of loading the oauth refresh token");
			}		
	 
			return null;
		}	
	}

}
