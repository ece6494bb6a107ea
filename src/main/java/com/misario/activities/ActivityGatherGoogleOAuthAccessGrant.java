/*
 * Shows Google's OAuth consent page for the calendar scope in a WebView, captures each loaded
 * page's HTML through a JavaScript bridge, and turns a code found there into a refresh token.
 * onCreate configures the WebView and loads the consent URL only when the start intent carries a
 * GuidedWebiCalData. When the user presses continue, LoadRefreshOAuthToken runs BindFrom, which
 * reads the code from the last captured HTML or else from the clipboard, exchanges it through
 * OAuthGoogleTokenHelper and returns a new GuidedWebiCalData with the refresh token as the
 * activity result. The bridge object in interfaceToWebViewHTMLCode is the shared state: the
 * injected script writes into it after each page load and the task reads it later.
 */
package com.misario.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misario.activities.support.ActivityBase;
import com.misario.activities.support.ShowHTMLJScriptInterface;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.guidedconfiguration.GuidedWebiCalData;
import com.misario.helper.AsyncTaskWithProcessBar;
import com.misario.helper.OAuthGoogleTokenHelper;
import com.misario.library.R;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.auth.GoogleOAuth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This call will extract the code necessary for getting an refresh token out of a received html site.
 * If the layout of that site changes the code needs adjustment.
 */
public class ActivityGatherGoogleOAuthAccessGrant extends ActivityBase {
    /**
     * Extra key used both for the incoming guided data and for the completed data in the result
     * intent, so callers can read the result with GetGuidedWebiCalData.
     */
    public final static String IntentParamGuidedWebiCalData = "IntentParamGuidedWebiCalData";

    /**
     * OAuth scope requested on the consent page, granting access to Google Calendar.
     */
    private final static String scope = "https://www.googleapis.com/auth/calendar";

    private ClipboardManager myClipboard = null;
    /**
     * Created once in InitWebView and read by BindFrom; while it is null, BindFrom yields no code
     * at all, not even from the clipboard.
     */
    private ShowHTMLJScriptInterface interfaceToWebViewHTMLCode = null;

    /**
     * Uses the last active activity from AppState as the context, so an activity must already be
     * registered there.
     */
    public static Intent GetStartActivityIntent(GuidedWebiCalData guidedWebiCalData) {
        Intent result = new Intent(AppState.getInstance().getLastActiveActivity(),
                ActivityGatherGoogleOAuthAccessGrant.class);
        result.putExtra(IntentParamGuidedWebiCalData, guidedWebiCalData);
        return result;
    }

    /**
     * Returns null instead of throwing: a missing extra gives null, and a failed cast is caught
     * and logged.
     */
    public static GuidedWebiCalData GetGuidedWebiCalData(Intent intent) {
        GuidedWebiCalData result = null;
        try {
            result = (GuidedWebiCalData) intent.getSerializableExtra(IntentParamGuidedWebiCalData);
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error extracting the GuidedWebContactData!");
        }
        return result;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.caldavguidedoauthaccessgrant);

        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // The WebView has to be configured before the consent page loads, otherwise onPageFinished
        // would not forward the page HTML to the bridge.
        InitWebView();

        GuidedWebiCalData guidedContactData = GetGuidedWebiCalData(getIntent());
        // Without guided data there is nothing to complete, so no page is loaded.
        if (guidedContactData != null) {
            LoadGoogleOAuthGrantWebsite();
        }
    }

    private void InitWebView() {
        final WebView webview = (WebView) findViewById(R.id.oAuthGrantWebview);
        // To be more distinguishable we call us differently.
        webview.getSettings().setUserAgentString("HabMichLieb");
        webview.getSettings().setJavaScriptEnabled(true);
        // From API 17 a bridge method must carry @JavascriptInterface to be callable from page
        // scripts, hence the two implementations.
        if(android.os.Build.VERSION.SDK_INT >= 17){
            interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi17AndNewer();
        }
        else{
            interfaceToWebViewHTMLCode = new ShowHtmlScriptInterfaceApi16AndOlder();
        }
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            // HTMLOUT is the name the injected script calls; the bridge is only registered on API
            // 17 and newer.
            webview.addJavascriptInterface(interfaceToWebViewHTMLCode, "HTMLOUT");
        }
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                MyLogger.Log(MessageType.Debug, "On page finished called! Url:" + url);

                // Basically what we are doing is wrapping the html page get it and then forwarding it to us :).
                if(Build.VERSION.SDK_INT >= 19)
                {
                    // Sends the page's inner html, wrapped in a head tag, to showHTML after every
                    // load; evaluateJavascript exists only from API 19, so older versions inject
                    // the same script as a javascript: URL.
                    webview.evaluateJavascript("window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');", null);
                }
                else {
                    webview.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }

            /**
             * Report error (if any) that occurred while loading a resource.
             *
             * @param view        The WebView that is initiating the callback.
             * @param errorCode   The error code corresponding to an ERROR_* value.
             * @param description A String describing the error.
             * @param failingUrl  The url that failed to load.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only informs the user and logs; the last captured HTML stays as it was.
                new DisplayHints().DisplayToast("Error during page loading! Please retry. ");
                MyLogger.Log(MessageType.Error, "Error during html website loading for token search:" + description);
            }
        });
    }

    private void LoadGoogleOAuthGrantWebsite() {
        final GoogleOAuth authenticationHandler = new GoogleOAuth();
        // Despite its name, the value is the full consent URL built from the auth endpoint, scope,
        // redirect URI and client ID.
        final String oAuth2Code = authenticationHandler.GetAccessToGoogleApiCodeUrl("https://accounts.google.com/o/oauth2/auth", null, scope, "https://oauth-redirect.example/callback", "YOUR_GOOGLE_OAUTH_CLIENT_ID.apps.googleusercontent.com");
        final WebView webview = (WebView) findViewById(R.id.oAuthGrantWebview);
        webview.loadUrl(oAuth2Code);
    }

    /**
     * Bound to the continue button in the layout; the code exchange needs the network, so it runs
     * in a background task with a progress dialog.
     */
    public void OnContinueOAuthCaptureTokenClickHandler(final View ignored) {
        GuidedWebiCalData baseData = GetGuidedWebiCalData(getIntent());
        LoadRefreshOAuthToken oauthTokenTask = new LoadRefreshOAuthToken();
        oauthTokenTask.execute(baseData);
    }

    /**
     * Tries the last captured HTML first and falls back to the clipboard only when that search
     * gives null. Example: a page with neither an input value nor a matching title yields null
     * from the search, so the clipboard text becomes the code.
     */
    private String BindFrom() {
        String foundToken = null;

        if (interfaceToWebViewHTMLCode != null) {
            String tempHtml = interfaceToWebViewHTMLCode.getLastHtml();
            if (tempHtml != null) {
                String searchedToken = seachHtmlCodeForGoogleStyleAuthToken(tempHtml);
                foundToken = searchedToken;
                // Shows what was found, which reads "Token:null" when the search failed.
                new DisplayHints().DisplayToast("Token:" + searchedToken);
            } else {
                MyLogger.Log(MessageType.Warn, "Html source was null during token search!");
            }

            if (foundToken == null) {
                new DisplayHints().DisplayToast(R.string.TokenToClipboardFallback);
                MyLogger.Log(MessageType.Warn, "Access token was not extracted from website, falling back to clipboard!");
                foundToken = ReadDataFromClipboard();
                if (foundToken == null) {
                    MyLogger.Log(MessageType.Warn, "Clipboard returned a null token!");
                }
            }
        }

        return foundToken;
    }

    private String seachHtmlCodeForGoogleStyleAuthToken(String htmlCode) {
        String result = null;

        // The input element's value attribute wins; the title pattern is used only if no input
        // matches. Example: "<title>Success code=abc</title>" with no input element yields "abc".
        final Pattern hrefPattern = Pattern.compile("<input .* value=\"(.*?)\" .*>");
        final Matcher hrefMatcher = hrefPattern.matcher(htmlCode);

        final Pattern titlePattern = Pattern.compile("<title>Success code=(.*?)</title>");
        final Matcher titleMatcher = titlePattern.matcher(htmlCode);

        if (hrefMatcher.find()) {
            result = hrefMatcher.group(1);
        } else if (titleMatcher.find()) {
            result = titleMatcher.group(1);
        } else {
            // Logs the full page so its markup can be inspected when neither pattern matched.
            MyLogger.Log(MessageType.Info, "Html source during token search:" + htmlCode);
        }

        return result;
    }

    /**
     * Reads the text of the first clip item; any failure, such as getPrimaryClip returning null on
     * an empty clipboard, is caught and gives null.
     */
    public String ReadDataFromClipboard() {
        String result = null;
        try {
            // ClipData exists only from Honeycomb, so older versions always return null here.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipData.Item item = myClipboard.getPrimaryClip().getItemAt(0);
                result = item.getText().toString();
                MyLogger.Debug("Token read from Clipboard, length:" + result.length());
            } else {
                MyLogger.Debug("Token read from Clipboard required Android >= Honeycomb!");
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Issue reading token (or any text) from clipboard!");
        }
        return result;
    }

    /**
     * Keeps only the latest HTML; each showHTML call overwrites the previous page.
     */
    class ShowHtmlScriptInterfaceApi16AndOlder implements ShowHTMLJScriptInterface {
        private String lastHtml = null;

        @Override
        public void showHTML(String html) {
            MyLogger.Log(MessageType.Info, "Show HTML old during token search, length:" + (html != null ? html.length() : 0));
            setLastHtml(html);
        }

        @Override
        public String getLastHtml() {
            return lastHtml;
        }

        private void setLastHtml(String value) {
            lastHtml = value;
        }

    }

    /**
     * Same behaviour as the older variant, but only showHTML is annotated, so page scripts can
     * call it and cannot call getLastHtml.
     */
    class ShowHtmlScriptInterfaceApi17AndNewer implements ShowHTMLJScriptInterface {
        private String lastHtml = null;

        @Override
        @JavascriptInterface
        public void showHTML(String html) {
            MyLogger.Log(MessageType.Info, "Show HTML new during token search, length:" + (html != null ? html.length() : 0));
            setLastHtml(html);
        }

        @Override
        public String getLastHtml() {
            return lastHtml;
        }

        private void setLastHtml(String value) {
            lastHtml = value;
        }

    }

    /**
     * There is no onPostExecute override, so setting the result and finishing both happen inside
     * doInBackground.
     */
    protected class LoadRefreshOAuthToken extends AsyncTaskWithProcessBar<GuidedWebiCalData, Void, Void> {

        private GuidedWebiCalData caldavServerBaseData = null;

        public LoadRefreshOAuthToken() {
            super(AppState.getInstance().getLastActiveActivity(), R.string.WorkingProcessDialogTitle, R.string.WebiCalGuidedCalDAVOAuthToken);
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param webiCalData The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Void doInBackground(GuidedWebiCalData... webiCalData) {
            // The activity passes the guided data from its own start intent as the single
            // parameter.
            caldavServerBaseData = webiCalData[0];
            boolean unsuccessfulExecution = true;
            try {
                String foundTokenOnWebSite = BindFrom();
                // The exchange is attempted only with base data and a non-empty code; otherwise
                // the flag stays true and the help dialog below is shown.
                if (caldavServerBaseData != null && !StringUtilsNew.IsNullOrEmpty(foundTokenOnWebSite)) {
                    String refreshToken = OAuthGoogleTokenHelper.getGoogleRefreshToken(foundTokenOnWebSite);
                    if (!StringUtilsNew.IsNullOrEmpty(refreshToken)) {
                        unsuccessfulExecution = false;
                        // we finished all required steps, so we inform the activity creating us accordingly
                        GuidedWebiCalData resultObject = new GuidedWebiCalData(caldavServerBaseData.getUrl(), caldavServerBaseData.getUsername(), refreshToken, null, caldavServerBaseData.getProvider(), caldavServerBaseData.getWebiCalTimeRangeMonth());

                        // The result data above copies URL, username, provider and time range from
                        // the input, puts the refresh token third and passes null fourth.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(IntentParamGuidedWebiCalData, resultObject);

                        // RESULT_OK with the extra under IntentParamGuidedWebiCalData tells the
                        // starting activity to read the completed data.
                        setResult(RESULT_OK, resultIntent);

                        finish();
                    }
                }

                if (unsuccessfulExecution) {
                    new DisplayHints().DisplayOKDialog(R.string.AuthTokenNotFoundOnWebsiteHelpText);
                }

            } catch (Exception ex) {
                // An exception skips the flag check, so no help dialog appears in that case; the
                // error is only logged.
                MyLogger.Log(ex, "Error during handling of loading the oauth refresh token");
            }
            return null;
        }
    }
}
