/*
 * Base activity that runs an OAuth authorization page in a WebView and turns the resulting
 * authorization code into a refresh token. The code comes from the redirect URL's "code" parameter
 * or, on the button path, from the page HTML with the clipboard as fallback. The WebView client
 * pushes each loaded page's markup through a JavaScript bridge into interfaceToWebViewHTMLCode,
 * which BindFrom later reads from a background task. Both background tasks exchange the code
 * through OAuthGoogleTokenHelper, attach the refresh token via withRefreshToken, start the source
 * list activity and finish this one. Subclasses supply the fixed OAuth values, the target activity
 * class and how the token is stored in the config data.
 */
package com.valvolia.activities.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lantelin.ArrayHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.activities.base.BaseActivityBase;
import com.valvolia.activities.support.AGuidedConfigData;
import com.valvolia.activities.support.IGoogleOAuthFixedValues;
import com.valvolia.activities.support.IKnownProvider;
import com.valvolia.activities.support.OAuthGoogleTokenHelper;
import com.valvolia.async.BaseAsyncTaskWithProcessBar;
import com.valvolia.calendarcontactsyncui.DialogHelperNew;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationUserInformationEvent;
import com.valretor.StringUtilsNew;
import com.talbenia.auth.GoogleOAuth;

import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GCD is the guided config data handed in through the intent and passed on, with a refresh token
 * added, to the source list activity.
 */
public abstract class BaseActivityGoogleOAuthMode<GCD extends AGuidedConfigData<K>, T extends java.lang.Enum<T>,K extends IKnownProvider<T>> extends BaseActivityBase{

	/**
	 * Stores the data under the same extra key that getGuidedConfigData reads back with
	 * getSerializableExtra, so the data must survive serialization.
	 */
	public static <GCD extends AGuidedConfigData<?>,C extends BaseActivityGoogleOAuthMode<GCD,?,?>> Intent CreateIntent(Context context,GCD data,Class<C> targetActivityClass)
	{
		Intent intent = new Intent(context, targetActivityClass);
		intent.putExtra(IntentParamGuidedConfigData, data);
		return intent;
	}
	
	/**
	 * Both the writer in CreateIntent and the reader in getGuidedConfigData use this constant, so
	 * only the constant's value matters, not its name.
	 */
	private static final String IntentParamGuidedConfigData = "IntentParamUserQueriedDetails";
	
	protected abstract <A extends BaseActivityComplexConfigDataSourceList> Class<A> getSourceListActivityClass();
	protected abstract IGoogleOAuthFixedValues getFixedOAuthConfig();
	/**
	 * Returns the config data to forward to the source list activity, carrying the exchanged
	 * refresh token.
	 */
	protected abstract GCD withRefreshToken(String newToken,GCD data);
	

	
	
	/**
	 * Contract for the object the page script calls as window.HTMLOUT. It keeps only the most
	 * recent HTML handed over.
	 */
	public interface ShowHTMLJScriptInterface
	{
	    public void showHTML(String html);
	    public String getLastHtml();
	}
	
	class ShowHtmlScriptInterfaceApi17AndNewer implements ShowHTMLJScriptInterface
	{
		private String lastHtml=null;
		
		@Override
		@JavascriptInterface
		public void showHTML(String html){
			// Logs only the length of the markup, never its content.
			MyLogger.Log(MessageType.Info, "Show HTML new during token search:"+(html == null ? "null" : "<" + html.length() + " chars>"));
			setLastHtml(html);
			}
		private void setLastHtml(String lastHtml) {
			this.lastHtml = lastHtml;
		}
		public String getLastHtml() {
			return lastHtml;
		}
	}
	/**
	 * Variant without the annotation, chosen in InitWebView below API 17.
	 */
	class ShowHtmlScriptInterfaceApi16AndOlder implements ShowHTMLJScriptInterface
	{
	 
		private String lastHtml=null;
		
		public void showHTML(String html){
			MyLogger.Log(MessageType.Info, "Show HTML old during token search:"+(html == null ? "null" : "<" + html.length() + " chars>"));
			setLastHtml(html);
			}
		private void setLastHtml(String lastHtml) {
			this.lastHtml = lastHtml;
		}
		public String getLastHtml() {
			return lastHtml;
		}
	}
	/**
	 * Set once in InitWebView and written by page script after each page load. It is read by
	 * BindFrom on the task's background thread, and is null until InitWebView has run.
	 */
	private ShowHTMLJScriptInterface interfaceToWebViewHTMLCode;
	
	
	/**
	 * Read the clipboard content, blocking version (logic runs on ui thread until we get the data from the clipboard)
	 */
	public String ReadDataFromClipboard()
	{
		// Stays null if the clipboard has no text or any step throws.
		String result=null;
		try
		{
			final Activity activity = this;
			// Makes the calling thread wait until the UI runnable has stored its result. countDown
			// sits in finally, so await returns even when the runnable throws. When called on the
			// UI thread, runOnUiThread runs the runnable at once, so await does not block.
			final CountDownLatch latch = new CountDownLatch(1);
			
			// A one-element array lets the anonymous runnable hand a value back, since it can only
			// capture final locals.
			final String[] tempThreadDataExchange = new String[1];
		
			// we have to do this on the ui thread! otherwise no clipboard reading available!  
			runOnUiThread(new Runnable() {
				public void run() {					
					try
					{
						String localResult=null;
						// Below Honeycomb only the legacy text clipboard exists.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
						{
							localResult = ((android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString(); 
						}
						else
						{
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
							android.content.ClipData clip = clipboard.getPrimaryClip();
							// Only the text of the first clip item is used; a non-text item leaves
							// the result null.
							if (clip.getItemCount() > 0)
							{
								CharSequence data = clip.getItemAt(0).getText();
								if (data != null)
									localResult = data.toString();
							}
						}
						tempThreadDataExchange[0] = localResult;
					}
					catch(Exception ex)
					{
						MyLogger.Log(ex,"error in clipboard handling run on ui thread.");
					}
					finally
					{
						latch.countDown();
					}
				}
			});
			
			// The thread waits here until the runnable's finally block runs.
			latch.await();
			result = tempThreadDataExchange[0];
			MyLogger.Debug("Token read from Clipboard was:"+(result == null ? "null" : "<" + result.length() + " chars>"));
		}catch(Exception ex)
		{
			MyLogger.Log(ex,"Issue reading token (or any text) from clipboard!");
		}
		
		return result;
	}
	
	@Override
	protected void finishedHandlingPermissionGranting() {
	}	
	
	/**
	 * This binds between the html source code and the clipboard!
	 * */
	private String BindFrom()
	{
		// Returns null without trying the clipboard when the WebView bridge was never created.
		String resultFromWebsite = null;
		if (interfaceToWebViewHTMLCode != null)
		{
			String htmlSource = interfaceToWebViewHTMLCode.getLastHtml();
			if (htmlSource != null)
			{
				// The toast shows the extracted value, or "Token:null" when the HTML held none.
				resultFromWebsite = seachHtmlCodeForGoogleStyleAuthToken(htmlSource);
				getActivityStrategy().displayToast("Token:"+resultFromWebsite);
			}
			else
				MyLogger.Log(MessageType.Warn,"Html source was null during token search!");
			
			// The clipboard is tried both when no HTML arrived and when the HTML held no token.
			if (resultFromWebsite == null)
			{
				// fallback to clipboard!
				getActivityStrategy().displayToast(R.string.TokenToClipboardFallback);
				MyLogger.Log(MessageType.Warn,"Access token was not extracted from website, falling back to clipboard!");
				resultFromWebsite = ReadDataFromClipboard();
				if (resultFromWebsite == null)
					MyLogger.Log(MessageType.Warn,"Clipboard returned a null token!");
			}
		}
		return resultFromWebsite;
	}

	
	
	/**
	 * Search for the token either in the auth code mode, or implicit mode
	 * 
	 * */
	private String seachHtmlCodeForGoogleStyleAuthToken(String html)
	{
		// Returns null when neither pattern matches.
		String token=null;
		
		// this is for the code authentication, in case we need implicit its !readonly in the textarea. 
		Pattern pattern = Pattern.compile("<textarea.*readonly.*>(.*?)</textarea>");
		
		// The textarea pattern is tried first. For example, <textarea readonly>abc123</textarea>
		// yields "abc123". The title pattern is only used if that fails: <title>Success
		// code=abc123&amp;state=x yields "abc123". Because "." does not cross line breaks, each
		// tag must sit on one line.
		Matcher m = pattern.matcher(html);
		Pattern codeSearch = Pattern.compile("<title>Success code=(.*?)&amp;");
		Matcher matcher = codeSearch.matcher(html);
		
		if (m.find()) {
		    token = m.group(1);
		}
		else if (matcher.find()) {
			token = matcher.group(1);
		}else{
			// Logs the full markup so an unmatched page layout can be inspected.
			MyLogger.Log(MessageType.Info,"Html source during token search:"+html);
		}		
		return token;
	}

	private void InitWebView()
	{
		// Needs setContentView to have run first, as onCreate does.
		final WebView webView = (WebView)findViewById(R.id.oAuthGrantWebview);
 
		webView.getSettings().setUserAgentString("HabMichLieb");
		// JavaScript must be on for the script in onPageFinished to run.
		webView.getSettings().setJavaScriptEnabled(true);
 
 
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{			
			interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi17AndNewer();
		}
		else
		{		
			interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi16AndOlder();
		}

		// The bridge is registered under the name HTMLOUT, which the injected script calls, only
		// on API 17 and newer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			webView.addJavascriptInterface(interfaceToWebViewHTMLCode, "HTMLOUT");
		
		
		// Kept because inside the anonymous client "this" is the WebViewClient, while the task
		// needs the activity.
		final BaseActivityGoogleOAuthMode<GCD,T,K> googleAuthActivity = this;
		
		webView.setWebViewClient(new WebViewClient() {		
			/**
			 * Hands the html of the loaded page to the javascript interface, so the token can be searched in it later.
			 * */
			@Override			
			public void onPageFinished(WebView view, String url) {
				MyLogger.Log(MessageType.Debug,"On page finished called! Url:"+url);				
				// API 19 added evaluateJavascript; older versions run the same script by loading a
				// javascript: URL. Either way the page's html inner markup, wrapped in head tags,
				// reaches showHTML.
				if (Build.VERSION.SDK_INT >= 19) {
                    webView.evaluateJavascript(
                            "window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');", 
                            null);
                } else {
                    webView.loadUrl("javascript:" + 
                            "window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
			}
			
			// Only reports the failure; the activity stays open so the user can retry.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				getActivityStrategy().displayToast("Error during page loading! Please retry. ");
				MyLogger.Log(MessageType.Error,"Error during html website loading for token search:"+description);
			}
			
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				
				// listening on changes in the url of the authentication webview.
				MyLogger.Info("Got the following url during the configuration:"+url);
				// Redirect handling: a non-empty "code" parameter starts the exchange, an "error"
				// parameter closes the activity, and anything else just loads. For example,
				// ...?code=abc123 runs NewLoadRefreshOAuthToken with "abc123", while
				// ...?error=access_denied shows a toast and finishes. Uri.getQueryParameter throws
				// on non-hierarchical URIs, which the catch logs.
				try
				{
					Uri uri = Uri.parse(url);
					String authenticationCode = uri.getQueryParameter("code");
					
					
					if (StringUtilsNew.IsNullOrEmpty(authenticationCode))
					{
						MyLogger.Warn("Seems like no authentication code was found");
						
						// Here we could present the error type from the url if we wanted to.			
						String errorCode = uri.getQueryParameter("error");

						if (errorCode != null)
						{
							// Hides the page so it cannot be used while the activity closes.
							view.setVisibility(View.INVISIBLE);
							getActivityStrategy().displayToast(R.string.OAuthAccessErrorToast);
							finish();
						}						
					}else{
						MyLogger.Info("Found an authentication code, moving on to the next configuration step.");
						// Hidden so the user cannot keep navigating while the exchange runs.
						view.setVisibility(View.INVISIBLE);
						
						// If the intent lacks config data, the task gets null and falls through to
						// its retry dialog.
						new NewLoadRefreshOAuthToken(googleAuthActivity,authenticationCode).execute(getGuidedConfigData());
					}
				}catch(Exception ex)
				{
					MyLogger.Log(ex, "Failed to parse url:"+url);
				}
				// Returning the base result (false) lets the WebView load the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	
	
	@SuppressLint("NewApi")
	private void clearCookies()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			android.webkit.CookieManager.getInstance().removeAllCookies(null);
			android.webkit.CookieManager.getInstance().flush();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			CookieSyncManager cookieSyncMngr=CookieSyncManager.createInstance(getApplicationContext());
			cookieSyncMngr.startSync();
			CookieManager cookieManager=CookieManager.getInstance();
			cookieManager.removeAllCookie();
			cookieManager.removeSessionCookie();
			cookieSyncMngr.stopSync();
			cookieSyncMngr.sync();
		}	
	}
	
	
	@SuppressWarnings("unchecked")
	private GCD getGuidedConfigData()
	{
		// Returns null if the extra is missing; the cast to GCD is unchecked.
		return getIntent().hasExtra(IntentParamGuidedConfigData)
				? (GCD) getIntent().getSerializableExtra(IntentParamGuidedConfigData) : null;
	}
	
	private void LoadGoogleOAuthGrantWebsite(GCD data)		
	{
		// The authorization URL combines the fixed client values with the username from the config
		// data.
		final String AuthenticationUrl = getFixedOAuthConfig().getAuthenticationUrl();
		
		GoogleOAuth googleOAuth = new GoogleOAuth();
		String url = googleOAuth.GetAccessToGoogleApiCodeUrl(AuthenticationUrl, data.getUsername(), getFixedOAuthConfig().getScope(), getFixedOAuthConfig().getRedirectUri(), getFixedOAuthConfig().getClientID());
		final WebView webView = (WebView)findViewById(R.id.oAuthGrantWebview);
		webView.loadUrl(url);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Order matters: the layout must exist before InitWebView looks up the WebView, and the
		// client and bridge must be installed before the first page loads.
		setContentView(R.layout.new_webical_google_oauth);
		InitWebView();
		
		GCD data = getGuidedConfigData();
		if (data!= null)
		{
			LoadGoogleOAuthGrantWebsite(data);
		}else
		{
			// Without data no page is loaded and the WebView stays blank.
			MyLogger.Error("Tried OAuth config but missing the guided config data! Config not possible.");
		}
	}

	/**
	 * This button handler takes the auth token from the website (or the clipboard as fallback), and goes for the refresh token.
	 * */
	public void continueWithConfiguration(View view)	{								
		 				 
		// Runs the HTML/clipboard path with the config data from the intent.
		new LoadRefreshOAuthToken(this).execute(getGuidedConfigData());				
	}
	
	
	/**
	 * 
	 * This handles fetching the refresh token, in case we fail with the first token default to the clipboard
	 * */
	@SuppressWarnings("unused")
	protected class LoadRefreshOAuthToken extends BaseAsyncTaskWithProcessBar<GCD,Void,Void>
	{
        /**
         * Finished after a successful exchange so the user does not return to the login page.
         */
        private final Activity googleLoginActivity;
		
		public LoadRefreshOAuthToken(Activity googleLoginActivity)
		{			
			super(googleLoginActivity,R.string.WorkingProcessDialogTitle,R.string.WebiCalGuidedCalDAVOAuthToken);
            this.googleLoginActivity = googleLoginActivity;
		}
		
		
		@Override
		protected Void doInBackground(GCD ...arg0) 		
		{
			// Only the first execute argument is used.
			final GCD details = ArrayHelper.ReturnFirstOrNothing(arg0);
			
			try {
								
				// BindFrom runs here on the background thread; its clipboard fallback blocks this
				// thread until the UI thread has read the clipboard.
				if (!verifyTokenAndContinue(details,BindFrom()))				
				{					
					// On failure, a dialog offers OK and a button that retries with the clipboard
					// content.
					ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, getString(R.string.AuthTokenNotFoundOnWebsiteHelpText));
					event.addDialogButtons(DialogHelperNew.buttonGenerator(getActivityContext(),DialogHelperNew.DefaultButtonType.OK));					
					
					// provide alternative to the user.
					Runnable clipboardFallback= new Runnable() {
						// Runs when the clipboard button is pressed and repeats the exchange with
						// whatever text the clipboard holds.
						@Override public void run() {
							String token = ReadDataFromClipboard();
							MyLogger.Warn("trying clipboard fallback mode for token, got:"+(token == null ? "null" : "<" + token.length() + " chars>"));
							
							if (!verifyTokenAndContinue(details,token))
							{
								getActivityStrategy().displayToast(getString(R.string.TakeAuthTokenFromClipboardFaildToast));
							}							
						}						
					};
					
					event.addDialogButtons(DialogHelperNew.buttonGenerator(getString(R.string.TakeAuthTokenFromClipboard),clipboardFallback));
					getActivityStrategy().fireApplicationState(event);
				}
			} catch (Exception ex) {
				MyLogger.Log(ex,"Error during handling of loading the oauth refresh token");
			}
			return null;
		}		
		
		
		protected void fireApplicationState(ApplicationStateEvent applicationState)	{
			getActivityStrategy().fireApplicationState(applicationState);
		}
		
		
		/**
		 * Exchanges the token for a refresh token and, if that works, continues with the source list activity.
		 * */
		private boolean verifyTokenAndContinue(GCD details, String token)
		{
			// Succeeds only with non-null details, a non-empty code and a non-empty refresh token
			// returned by the helper; otherwise returns false and starts nothing.
			if (details != null && !StringUtilsNew.IsNullOrEmpty(token))
			{			
				OAuthGoogleTokenHelper tokenHandler = new OAuthGoogleTokenHelper(getFixedOAuthConfig());				
				String refreshToken = tokenHandler.getGoogleRefreshToken(token);				
				if (!StringUtilsNew.IsNullOrEmpty(refreshToken))
				{					
					// The next activity receives the updated data, and this activity is finished
					// only after that activity has been started.
					final GCD dataToUse = withRefreshToken(refreshToken,details);
					Class sourceListActivityClazz = getSourceListActivityClass();					
					Intent intent = BaseActivityComplexConfigDataSourceList.createIntent(getActivityContext(),sourceListActivityClazz, dataToUse);
					getActivityContext().startActivity(intent);
                    googleLoginActivity.finish();
					return true;
				}
			}
			return false;
		}		
	}			
	
	@SuppressWarnings("unused")
	protected class NewLoadRefreshOAuthToken extends BaseAsyncTaskWithProcessBar<GCD,Void,Void>
	{
        private final Activity googleLoginActivity;
		/**
		 * The authorization code taken from the redirect URL's "code" parameter.
		 */
		private final String tokenFromRedirectUri;
		
		public NewLoadRefreshOAuthToken(Activity googleLoginActivity, String tokenFromRedirectUri)
		{			
			super(googleLoginActivity,R.string.WorkingProcessDialogTitle,R.string.WebiCalGuidedCalDAVOAuthToken);
            this.googleLoginActivity = googleLoginActivity;
			this.tokenFromRedirectUri = tokenFromRedirectUri;
		}
		
		
		@Override
		protected Void doInBackground(GCD ...arg0) 		
		{
			final GCD details = ArrayHelper.ReturnFirstOrNothing(arg0);
			
			try {
								
				// Uses the redirect code directly, with no HTML or clipboard fallback.
				if (!verifyTokenAndContinue(details,tokenFromRedirectUri))				
				{					
					ApplicationUserInformationEvent event = new ApplicationUserInformationEvent(this, true, getString(R.string.AuthTokenNotFoundOnWebsiteHelpText));
										
					// restart this activity so the user can try again
					Runnable o = new Runnable(){

                        @Override
                        public void run() {
                            Intent intent = getIntent();
                            startActivity(intent);
                            finish();
                        }
                    };
                    
					// The restart runnable is bound to the dialog's OK button, so the retry
					// happens when the user confirms.
					event.addDialogButtons(DialogHelperNew.buttonGenerator(getActivityContext(),DialogHelperNew.DefaultButtonType.OK, o));
					getActivityStrategy().fireApplicationState(event);
				}
			} catch (Exception ex) {
				MyLogger.Log(ex,"Error during handling of loading the oauth refresh token");
			}
			return null;
		}		
		
		
		protected void fireApplicationState(ApplicationStateEvent applicationState)	{
			getActivityStrategy().fireApplicationState(applicationState);
		}
		
		
		/**
		 * Exchanges the token for a refresh token and, if that works, continues with the source list activity.
		 * */
		private boolean verifyTokenAndContinue(GCD details, String token)
		{
			// Same exchange rules as in LoadRefreshOAuthToken: non-null details and non-empty code
			// and refresh token are required.
			if (details != null && !StringUtilsNew.IsNullOrEmpty(token))
			{			
				OAuthGoogleTokenHelper tokenHandler = new OAuthGoogleTokenHelper(getFixedOAuthConfig());				
				String refreshToken = tokenHandler.getGoogleRefreshToken(token);				
				if (!StringUtilsNew.IsNullOrEmpty(refreshToken))
				{					
					final GCD dataToUse = withRefreshToken(refreshToken,details);
					Class sourceListActivityClazz = getSourceListActivityClass();					
					Intent intent = BaseActivityComplexConfigDataSourceList.createIntent(getActivityContext(),sourceListActivityClazz, dataToUse);
					getActivityContext().startActivity(intent);
                    googleLoginActivity.finish();
					return true;
				}
			}
			return false;
		}		
	}			
	

	
}
