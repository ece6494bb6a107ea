/*
 * Talks to a WebDAV, CalDAV or CardDAV server over HTTP. It probes the server with an OPTIONS
 * request to learn the authentication scheme and the allowed methods, then sends PROPFIND, PUT and
 * DELETE requests that MethodGenerator builds from the shared settings and feature objects.
 * CheckingServerFeatures runs first, through Connect or TestWebDavConnection, because what it
 * stores in WebDAVServerFeatures (digest realm, nonce, QOP, supported methods) feeds every later
 * request. Each operation clears the per-operation error flag, raises the nonce count, builds a
 * fresh HttpClient and records its outcome as a step in one shared test result store. Collection
 * discovery walks from a start URL through principals and home sets, recursing with a list of
 * visited URLs.
 */
package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.config.Registry;
import ch.boye.httpclientandroidlib.config.RegistryBuilder;
import ch.boye.httpclientandroidlib.conn.socket.ConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.socket.PlainConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.CloseableHttpClient;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.client.HttpClientBuilder;
import ch.boye.httpclientandroidlib.impl.conn.PoolingHttpClientConnectionManager;

import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.auth.BasicCerificatHelper;
import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.caldav.CalDAVXMLParserICalendarObjects;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.helper.ETAGHelper;
import com.talbenia.helper.HttpStatusCodeHelper;
import com.talbenia.helper.TrustManagerHelper;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.notifications.LoginFailedNotify;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

/**
 * Keeps mutable state across calls: settings, server features, the test result store and two error
 * flags. One flag stays set for the instance's lifetime; the other is reset at the start of each
 * operation.
 */
public class WebDavBase implements IWebDAVBase {

	/**
	 * Logs the URL, and logs the user and a masked password under the Confidential message type;
	 * the password appears as "****" when set and as nothing otherwise. When the settings carry an
	 * OAuth code, the authentication type is set to OAuth before any probe, so the first OPTIONS
	 * request is already built for OAuth.
	 */
	public WebDavBase(WebDavSettings settings) {
		_settings = settings;
		_features = new WebDAVServerFeatures();
		if (settings != null) {
			MyLogger.Debug("WebDavBase url:" + settings.get_url());
			MyLogger.Log(MessageType.Confidential, "WebDavBase user:" + settings.get_user());
			MyLogger.Log(MessageType.Confidential, "WebDavBase pass:"
					+ (StringUtilsNew.IsNullOrEmpty(settings.get_password()) ? "" : "****"));
		}

		if (settings != null && settings.GetHasOAuthCode()) {
			_features.set_authentificationType(HTTPAuthentification.OAuth);
		}
	}
	
	/**
	 * A null customConnection keeps the default WebDAVConnectionCustom from the field initializer,
	 * so in the shown code customConnection never becomes null.
	 */
	public WebDavBase(WebDavSettings settings, WebDAVConnectionCustom customConnection) {
		this(settings);
		if (customConnection != null) {
			this.customConnection = customConnection;
		}
	}

	/**
	 * Only logs a warning when the server did not advertise DELETE; callers go on and send the
	 * request anyway. CheckPropfind, CheckPut and CheckReport follow the same pattern.
	 */
	protected void CheckDelete(final String failMessage) {
		if (!GetFeatures().get_supportsDelete()) {
			MyLogger.Warn(failMessage);
		}
	}

	/**
	 * Sends OPTIONS and reacts to the status. A redirect is followed once, a 403 under Basic
	 * switches to Digest, a 401 without a known digest realm parses WWW-Authenticate, and a
	 * success reads the Allow headers. Anything else is recorded as a login failure unless a URL
	 * workaround applies. The retries are recursive calls whose return values are dropped; this
	 * works because all results live in the shared _features and testResultStore, which the
	 * outermost call returns. The finally block marks the connection start as finished on every
	 * path, including the SSL retry return.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.ConnectingToServer)
	protected WebDAVServerFeatures CheckingServerFeatures(FeatureCheckMode mode) {
		try {
			// Only the per-operation flag is cleared; an earlier error stays visible through
			// get_haveErrorsOccured.
			ResetLastOperationErrorOccured();

			HttpClient httpclient = GetHttpClient();

			WebDAVOptionsMethod options = new MethodGenerator(_settings, _features).GetOptionsMethod();
			// A null method from MethodGenerator means no request could be built; the else branch
			// then records that the server connection failed.
			if (options != null) {
				HttpResponse response;

				// Send the request; It will immediately return the response in
				// HttpResponse object if any
				response = httpclient.execute(options);
				// Reaching this line means the server answered at all, so FindServer passes even
				// when the status is an error handled below.
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));

				MyLogger.Debug("Get webdav options returned" + response.getStatusLine());
				
				if (HttpStatusCodeHelper.isRedirect(response.getStatusLine().getStatusCode())) {
					// hasAlreadyBeenReroutedOnce is never reset in this class, so an instance
					// follows at most one redirect in its lifetime. A second redirect, even in a
					// later Connect call, is recorded as a FindServer failure.
					if (hasAlreadyBeenReroutedOnce == false) {
						//The server seems to reroute us to another url. Let's do this and try again!
						hasAlreadyBeenReroutedOnce = true;
						MyLogger.Debug("Server wanted to reroute the url. Retrying at the new url.");
						String location = GetLocation(response.getAllHeaders());
						// When the redirect carries no usable Location header, nothing more
						// happens and no error flag is set; the call returns whatever _features
						// already held.
						if (!StringUtilsNew.IsNullOrEmpty(location)) {
							MyLogger.Debug("New location:" + location);
							// UrlPreparations changes the settings URL, so the retry and every
							// later request go to the new location.
							_settings.UrlPreparations(location);
							CheckingServerFeatures(mode);
						}
					} else {
						MyLogger.Debug("Has alredy been rerouted once -> skipping new reroutings.");
						testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, "Server tries to repeatedly redirect the url. "
								+ "Hence, most likely the url is not correct." + StringUtilsNew.getNewLine()
										+ StringUtilsNew.getNewLine() + "Last redirect pointed to: "
										+ _settings.get_url()));
					}
				} else {
					// The Digest switch happens only once. In the retry the type is already
					// Digest, so another 403 skips this branch, fails the 401 test and lands in
					// the generic error branch at the end.
					if (response.getStatusLine().getStatusCode() == 403
							&& _features.get_authentificationType() == HTTPAuthentification.Basic) {
						// Looks like we have to use Digest Authentification
						_features.set_authentificationType(HTTPAuthentification.Digest);
						CheckingServerFeatures(mode);
					} else if (response.getStatusLine().getStatusCode() == 401 && !_features.get_hasDigestRealm()) {
						/*
						 * Look for digest information (realm, nonce, opaque,
						 * qop) in the WWW-Authenticate header. Once the realm
						 * is known, the authentification process is started
						 * all over again.
						 */
						MyLogger.Debug("Authentification failed. Start search for digest information.");
						boolean foundDigestString = false;
						// Example: a header WWW-Authenticate: Digest realm="cal", nonce="n1",
						// qop="auth" stores nonce n1, QOP auth and realm cal, switches to Digest
						// and restarts the check. The loop then breaks, so later challenge headers
						// are ignored.
						for (Header item : response.getAllHeaders()) {
							if (item.getName().toUpperCase().startsWith("WWW-AUTHENTICATE")) {
								String upperValue = item.getValue().toUpperCase();
								if (upperValue.contains("DIGEST") && upperValue.contains("REALM")) {
									// Should be the authentification string
									MyLogger.Debug("Found digest information.");
									// Each pattern takes the shortest quoted value after its key,
									// ignoring case. An unquoted value such as opaque=abc does not
									// match and leaves the stored field unchanged.
									Pattern realmPattern = Pattern.compile("realm=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
									Pattern noncePattern = Pattern.compile("nonce=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
									Pattern opaquePattern = Pattern.compile("opaque=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
									Pattern qoqPattern = Pattern.compile("qop=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
									Matcher matcherReal = realmPattern.matcher(item.getValue());
									Matcher matcherNonce = noncePattern.matcher(item.getValue());
									Matcher matcherOpaque = opaquePattern.matcher(item.getValue());
									Matcher matcherQOQ = qoqPattern.matcher(item.getValue());
									if (matcherNonce.find()) {
										MyLogger.Debug("Found nonce information:" + matcherNonce.group(1));
										_features.set_currentNonce(matcherNonce.group(1));
									}
									if (matcherOpaque.find()) {
										MyLogger.Debug("Found nonce information:" + matcherOpaque.group(1));
										_features.set_digestOpaque(matcherOpaque.group(1));
									}
									if (matcherQOQ.find()) {
										MyLogger.Debug("Found QOQ information:" + matcherQOQ.group(1));
										// auth-int is tested first because the string "auth-int"
										// also contains "auth"; a list such as "auth,auth-int"
										// therefore selects authInt. A qop value containing
										// neither leaves the earlier QOP setting in place.
										if (matcherQOQ.group(1).toLowerCase().contains("auth-int")) {
											_features.setDigestQOP(DigestQOQ.authInt);
										} else if (matcherQOQ.group(1).toLowerCase().contains("auth")) {
											_features.setDigestQOP(DigestQOQ.auth);
										}
									} else {
										// No qop specified
										_features.setDigestQOP(DigestQOQ.unspecified);
									}

									if (matcherReal.find()) {
										// We found the realm information ->
										// restart
										MyLogger.Debug("Found realm information:" + matcherReal.group(1));
										_features.set_authentificationType(HTTPAuthentification.Digest);
										_features.set_digestRealm(matcherReal.group(1));
										foundDigestString = true;
										CheckingServerFeatures(mode);
										break;
									} else {
										foundDigestString = true;
									}
								}
							}
						}
						// Reached when no header offered a digest challenge, for example a 401
						// carrying only a Basic challenge. This is treated as wrong credentials
						// and published as a login failure notification.
						if (!foundDigestString) {
							MyLogger.Debug(
									"Did not find digest information and no basic authenfification assuming error.");
							set_haveErrorsOccured(true);
							testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn,
									getCredentialsUndefinedErrorTextIfNecessary()));
							// The error has occured and we won't try new
							// authentificaiton methods
							// -> Wrong credentials
							WebNotificationPublisher.PUBLISH.publishNotification(new LoginFailedNotify(_settings.get_url(), _settings.get_user()));
						}
					} else if (IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
						// The flags start false on every check, so methods advertised by an
						// earlier probe are not carried over. Matching is by substring over the
						// upper-cased value of every header whose name starts with ALLOW.
						boolean supportsDelete = false;
						boolean supportsPut = false;
						boolean supportsReport = false;
						boolean supportsPropfind = false;
						boolean supportsGet = false;
						testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, true));
						for (Header item : response.getAllHeaders()) {
							if (StringUtilsNew.StartWithIgnoreCase(item.getName(), "ALLOW")) {
								String valUpper = item.getValue().toUpperCase();
								MyLogger.Debug("WebDavBase Server Allow:" + valUpper);
								if (valUpper.contains("REPORT")) {
									MyLogger.Debug("WebDavBase Server supports REPORT!");
									supportsReport = true;
								}
								if (valUpper.contains("GET")) {
									MyLogger.Debug("WebDavBase Server supports GET!");
									supportsGet = true;
								}
								if (valUpper.contains("PUT")) {
									MyLogger.Debug("WebDavBase Server supports PUT!");
									supportsPut = true;
								}
								if (valUpper.contains("DELETE")) {
									MyLogger.Debug("WebDavBase Server supports DELETE!");
									supportsDelete = true;
								}
								if (valUpper.contains("PROPFIND")) {
									MyLogger.Debug("WebDavBase Server supports PROPFIND!");
									supportsPropfind = true;
								}
							}
						}
						_features.set_supportsDelete(supportsDelete);
						_features.set_supportsPropfind(supportsPropfind);
						_features.set_supportsPut(supportsPut);
						_features.set_supportsReport(supportsReport);
						_features.set_supportsGet(supportsGet);
						// Example: Allow: OPTIONS, GET, PROPFIND sets only GET and PROPFIND. In
						// CalDAVCardDAVFeatures mode the step fails; in WebDAVFeatures mode it
						// passes because PROPFIND is present. GET never affects this step.
						if (supportsReport && supportsPut && supportsDelete && supportsPropfind) {
							testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations, true));
						} else {
							if (mode == FeatureCheckMode.CalDAVCardDAVFeatures) {
								testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations,
										false));
							} else {
								if (mode == FeatureCheckMode.WebDAVFeatures) {
									if (supportsPropfind == false) {
										testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations,
												false));
									} else {
										testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations,
												true));
									}
								}
							}
						}

					} else {
						MyLogger.Error(
								"No correct response code during authentification. Assuming error!");
						// The body is read before the URL checks so that it can serve as the
						// failure text for the SupportsAllTheNecessaryOperations step in the final
						// branch.
						String response_content = tryLogResponseContent(response);
						
						// For the two hosts matched by URL substring, the error is overridden: no
						// error flag is set, and DELETE, PROPFIND, PUT and REPORT are assumed
						// supported while GET keeps its previous value. The second host qualifies
						// only when the status is 404.
						if (StringUtilsNew.ContainsIgnoreCaseAndNull(_settings.get_url().toString(), "https://www.googleapis.com/carddav")){
							//Workaround for the google carddav server, which returns incorrect values during the option request.
							//It is handled as fully compatible to webdav/carddav.
							MyLogger.Debug("Error has been handled by workaround for google contact server which return incorrect values during a option request on the carddav server!");
							testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations, true));
							_features.set_supportsDelete(true);
							_features.set_supportsPropfind(true);
							_features.set_supportsPut(true);
							_features.set_supportsReport(true);
						} else if (isResourceNotFoundCode(response) && StringUtilsNew.ContainsIgnoreCaseAndNull(_settings.get_url().toString(), "-contacts.icloud.com")){
							//Workaround for the icloud carddav server, which answers the option request with 404.
							MyLogger.Debug("Error has been handled by workaround for iCloud contact server which return incorrect values during a option request on the carddav server!");
							testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations, true));
							_features.set_supportsDelete(true);
							_features.set_supportsPropfind(true);
							_features.set_supportsPut(true);
							_features.set_supportsReport(true);
						}else{
							set_haveErrorsOccured(true);
							testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn,
									getCredentialsUndefinedErrorTextIfNecessary()));
							testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.SupportsAllTheNecessaryOperations, response_content));
						}
					}
				}
			} else {
				set_haveErrorsOccured(true);
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, "Server connection could not be established."));
			}
		} catch (Exception ex) {
			// An SSL handshake or protocol failure while a custom socket factory is in use is
			// retried after that factory is dropped, so GetHttpClient falls back to its own SSL
			// setup, and the retry's result is returned directly. Any other exception is logged
			// and recorded as a FindServer failure.
			if(ex instanceof SSLHandshakeException || ex instanceof SSLProtocolException){
				if(customConnection != null && customConnection.hasCustomSSLFactory()){
					//We used the custom factory -> try it again with the normal systems settings!
					MyLogger.Log(ex, "Retrying with default ssl implementation");
					customConnection.forgetCustomSSLFactory();
					return CheckingServerFeatures(mode);
				}
			}
			MyLogger.Log(ex, "Problem checking WebDavBase server features!");
			set_haveErrorsOccured(true);
			testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, ex));
		} finally {
			_features.set_startConnectionFinished(true);
		}

		return _features;
	}
	
	/**
	 * Returns the hint only when neither a user/password pair nor an OAuth code is configured;
	 * otherwise the step gets an empty string as its text.
	 */
	private String getCredentialsUndefinedErrorTextIfNecessary() {
		/*
		 * The server returns some unknown error code or at least 401 ->
		 * seems we have a problem with the credentials which is not
		 * recognized correctly. 
		 */
		return !_settings
				.GetHasUserPassword()
				&& !_settings.GetHasOAuthCode() ? "You didn't enter complete login credentials, but the server seems to require some. Go back and enter your username AND password."
				: "";
	}

	protected void CheckPropfind(final String failMessage) {
		if (!GetFeatures().get_supportsPropfind()) {
			MyLogger.Warn(failMessage);
		}

	}

	protected void CheckPut(final String failMessage) {
		if (!GetFeatures().get_supportsPut()) {
			MyLogger.Warn(failMessage);
		}
	}

	protected void CheckReport(final String failMessage) {
		if (!GetFeatures().get_supportsReport()) {
			MyLogger.Warn(failMessage);
		}
	}

	/**
	 * Clears earlier steps so the store reports only this connection attempt. The check uses the
	 * CalDAV/CardDAV mode, which needs REPORT, PUT, DELETE and PROPFIND.
	 */
	@Override
	public WebDAVServerFeatures Connect() {
		testResultStore.ClearOldSteps();
		return CheckingServerFeatures(FeatureCheckMode.CalDAVCardDAVFeatures);
	}

	/**
	 * deleteUrl is URL-encoded here, so callers pass it unencoded; currentEtag goes to
	 * MethodGenerator unchanged. On a failing status, the server's error body becomes the
	 * DeleteData step's message. On an exception, the DeleteData step is written twice, the second
	 * time with the wrapped exception.
	 */
	public void DeleteObject(String deleteUrl, String currentEtag) {
		ResetLastOperationErrorOccured();
		CheckDelete("WebDAV server does not support DELETE. Assuming that server does support DELETE anyway.");
		// The nonce count in the shared features is raised before MethodGenerator builds the
		// request from them; every request-sending method here follows this order.
		GetFeatures().raiseNonceCount();
		try {
			MyLogger.Debug("Delete etag:" + currentEtag);
			MyLogger.Debug("Delete uri:" + deleteUrl);
			MyLogger.Debug("Etag used for delete:" + currentEtag);
			String escapedPostString = URLEncoding.Encode(deleteUrl);
			HttpClient httpclient = GetHttpClient();
			MethodGenerator methodGen = new MethodGenerator(GetSettings(), GetFeatures());
			WebDAVDeleteMethod delete = methodGen.GetDeleteMethod(escapedPostString, currentEtag);

			HttpResponse response = httpclient.execute(delete);

			MyLogger.Debug("Get delete webdav object returned" + response.getStatusLine());
			if (!IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
				set_haveErrorsOccured(true);
				String errorMessage = LogErrorPayload(response);
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DeleteData, new Exception(errorMessage)));
			} else {
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DeleteData));
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Problem deleting webdav object!");
			set_haveErrorsOccured(true);
			testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DeleteData));
			testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DeleteData, new Exception(e)));
		}
	}

	@Override
	public boolean get_haveErrorsOccured() {
		return _haveErrorsOccured;
	}

	/**
	 * Setting either value writes both flags, so true marks both the instance and the current
	 * operation, and false clears both.
	 */
	public void set_haveErrorsOccured(boolean haveErrorsOccured) {
		_haveErrorsOccured = haveErrorsOccured;
		_hasLastOperationErrorOccured = haveErrorsOccured;
	}

	/**
	 * Returns null when PROPFIND isn't advertised, when no method can be built, on a failing
	 * status, on an exception, or when the body has no getctag element. Only the failing status
	 * and the exception set the error flag.
	 */
	public String getCollectionCTag() {
		ResetLastOperationErrorOccured();
		MyLogger.Debug("Requestion ctag from server collection");
		String currentCTag = null;
		if (GetFeatures().get_supportsPropfind()) {
			GetFeatures().raiseNonceCount();
			HttpClient httpclient = GetHttpClient();

			WebDAVPropfindMethod propfind = new MethodGenerator(GetSettings(), GetFeatures())
					.GetPropfindMethod("<?xml version=\"1.0\" encoding=\"utf-8\" ?><x0:propfind xmlns:x0=\"DAV:\" xmlns:T=\"http://calendarserver.org/ns/\"><x0:prop><T:getctag/></x0:prop></x0:propfind>", 0);
			if (propfind != null) {
				try {
					HttpResponse response = httpclient.execute(propfind);
					MyLogger.Debug("Get ctag returned" + response.getStatusLine());
					if (!IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
						set_haveErrorsOccured(true);
					} else {
						String data = GetPayload(response.getEntity().getContent());
						// Group 2 is the element's text, with any namespace prefix and attributes
						// skipped; for example <cs:getctag>42</cs:getctag> yields 42. DOTALL lets
						// the value span lines, and the first match wins.
						Pattern pattern = Pattern
								.compile("<\\w*\\W?getctag(.*?)>(.*?)</\\w*\\W?getctag>",
										Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
						Matcher matcher = pattern.matcher(data);
						if (matcher.find()) {
							currentCTag = matcher.group(2);
						}
					}
				} catch (Exception e) {
					MyLogger.Log(e, "Problem getting ctag for collection!");
					set_haveErrorsOccured(true);
				}
			}
		} else {
			MyLogger.Warn("WebDAV server does not support Propfind (for ctag).");
		}

		return currentCTag;
	}

	/**
	 * Lists the collections under one home-set URL and resolves each returned href against the
	 * domain that ExtractDomainFromUrl takes from that URL. A failing status only logs the body
	 * and returns an empty list without setting the error flag; exceptions do set it.
	 */
	private List<WebDavServerCollection> GetCollectionFromUserCollectionHome(String userCollectionHomeUrl, WebDAVExtractCollectionInformation.CollectionType collectionType) {
		List<WebDavServerCollection> collections = new ArrayList<WebDavServerCollection>();

		String escapedUrlString = URLEncoding.Encode(userCollectionHomeUrl);

		CheckPropfind("Server does not support propfind during GetCollectionFromUserCollectionHome, trying anyway.");

		try {
			// Ensure trailing slash
			if (!escapedUrlString.endsWith("/")) {
				escapedUrlString = escapedUrlString + "/";
			}
			GetFeatures().raiseNonceCount();
			HttpClient httpclient = GetHttpClient();

			WebDAVPropfindMethod propfind = new MethodGenerator(GetSettings(), GetFeatures())
					.GetPropfindMethod(escapedUrlString, CollectionRequestPayload.GetCollectionFromUserCollectionHomePayLoad(collectionType));

			if (propfind != null) {
				HttpResponse response = httpclient.execute(propfind);

				MyLogger.Debug("Get all defined collections responded:" + response.getStatusLine());
				if (!IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
					MyLogger.Warn("Checked url:" + escapedUrlString + " returned with an error!");
					tryLogResponseContent(response);
				} else {
					CalDAVXMLParserICalendarObjects parserHelper = new CalDAVXMLParserICalendarObjects();
					String domain = parserHelper.ExtractDomainFromUrl(escapedUrlString);

					String payload = GetPayload(response.getEntity().getContent());
					MyLogger.Debug("Get all defined collections responded payload:" + payload);
					WebDAVExtractCollectionInformation collectionExtraction = new WebDAVExtractCollectionInformation(collectionType);

					List<WebDavServerCollection> userColleciton = collectionExtraction.CheckPropstateForUserCollection(payload);
					for (WebDavServerCollection currentCol : userColleciton) {
						// Relative hrefs are joined with the domain so each collection carries a
						// full URL; name, colour and read-only flag are copied as returned.
						String completeUrl = parserHelper.CombineDomainAndBaseUrlIfNecessary(domain, currentCol.getCollectionUrl());
						String collectionName = currentCol.getCollectionName();
						String collectionColor = currentCol.getCollectionColor();
						boolean isReadOnly = currentCol.isReadOnly();
						collections.add(new WebDavServerCollection(completeUrl, collectionName, collectionColor, isReadOnly));
					}
				}
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Problem getting all defined collections!");
			set_haveErrorsOccured(true);
		}
		return collections;
	}

	public GeneralTestResult GetCurrentTestResultStore() {
		return testResultStore;
	}

	/**
	 * Takes the first header named etag, in any case, and passes it to ETAGHelper for
	 * weak-to-strong conversion; when the header is missing, the helper receives null.
	 */
	protected String GetEtag(Header[] headers) {
		String rawEtag = GetSpecificHeader(headers, "etag");

		return ETAGHelper.convertWeakIntoStrongEtag(rawEtag);
	}

	public WebDAVServerFeatures GetFeatures() {
		return _features;
	}

	/**
	 * Returns entries parsed from the PROPFIND listing, relative to the base URL that
	 * ExtractBaseUrlFromUrl derives from fileUrl. A failing status returns an empty list and only
	 * logs a warning; exceptions set the error flag.
	 */
	public List<SimpleNetworkFile> GetFilesAndFolders(String fileUrl) {
		ResetLastOperationErrorOccured();
		List<SimpleNetworkFile> resultingFiles = new ArrayList<SimpleNetworkFile>();

		CheckPropfind("Server does not support propfind during GetFilesAndFolders, trying anyway.");

		GetFeatures().raiseNonceCount();
		HttpClient httpclient = GetHttpClient();

		WebDAVPropfindMethod propfind = new MethodGenerator(GetSettings(), GetFeatures()).GetPropfindMethod(
				fileUrl, CollectionRequestPayload.GetFilesAndFoldersPlayLoad(), 1);

		if (propfind != null) {
			HttpResponse response;
			try {
				response = httpclient.execute(propfind);
				if (IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
					String content = GetPayload(response.getEntity().getContent());
					WebDAVXMLFilesAndFolderListParser parser = new WebDAVXMLFilesAndFolderListParser();
					String basicUrl = parser.ExtractBaseUrlFromUrl(fileUrl);
					resultingFiles.addAll(parser.ExtractFilesAndFolders(basicUrl, content));
				} else {
					MyLogger.Warn("Checked url for files and folders:" + fileUrl + " returned with an error!");
				}
			} catch (Exception e) {
				MyLogger.Log(e, "Problem getting user collection home!");
				set_haveErrorsOccured(true);
			}
		}

		return resultingFiles;
	}


	/**
	 * Builds a new client and a new connection pool on every call, so operations share no
	 * connections. The custom SSL factory from customConnection is used when present; otherwise an
	 * SSL context from BasicCerificatHelper is paired with a host name verifier that accepts any
	 * name. If building fails, a DefaultHttpClient without these settings is returned instead, so
	 * the result is never null.
	 */
	public HttpClient GetHttpClient() {
		CloseableHttpClient customHttpClient = null;
		try {
			LayeredConnectionSocketFactory sslsf;

			if (customConnection != null && customConnection.hasCustomSSLFactory()) {
				sslsf = customConnection.getCustomSSLFactory();
			} else {
				// Factory that also accepts self signed certificates
				sslsf = new SSLConnectionSocketFactory(BasicCerificatHelper.getTrustfullSSLContext(),
						SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			}

			 // All three timeouts are 780000 ms, which is 13 minutes: for getting a pooled
			 // connection, for connecting and for waiting on data.
			 RequestConfig requestConfig = RequestConfig.custom()
					 .setConnectionRequestTimeout(timoutMilliseconds)
					 .setSocketTimeout(timoutMilliseconds)
					 .setConnectTimeout(timoutMilliseconds)
					 .setStaleConnectionCheckEnabled(false)
					 .build();

			// Register http and https
			Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()
			        .register("http", new PlainConnectionSocketFactory())
			        .register("https", sslsf)
			        .build();

			// The pool allows at most 30 connections overall and 20 per route.
			PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
	        connectionManager.setMaxTotal(30);
	        connectionManager.setDefaultMaxPerRoute(20);
			
			// useSystemProperties lets standard JVM networking system properties apply. Cookie
			// handling is disabled, so no cookies carry over between requests sent by this client.
			customHttpClient = HttpClientBuilder.create()
			        .useSystemProperties()
			        .setConnectionManager(connectionManager)
			        .setSSLSocketFactory(sslsf)
			        .setDefaultRequestConfig(requestConfig)
			        .disableCookieManagement()
			        .build();
		} catch (Exception ex) {
			MyLogger.Log(ex, "Problem creating self signed certificte aware httclient for caldav. Fallback to default.");
			customHttpClient = new DefaultHttpClient();
		}

		return customHttpClient;
	}

	/**
	 * Returns null unless customConnection holds a trust manager; otherwise returns what
	 * TrustManagerHelper reports as the last client hash for it.
	 */
	public String getLastOperationServerCertFingerprint() {
		String currentHash = null;
		if(customConnection.hasTrustManager() ){
			currentHash = TrustManagerHelper.tryGetLastClientHash(customConnection.getTurstManager());
		}
		return currentHash;
	}

	/**
	 * Absolute Location values are returned unchanged. A value starting with "/" is prefixed with
	 * the configured URL cut at the index FindNthOccurrence returns for '/' and 2. If no index is
	 * found or the extraction throws, the relative value is returned as is; the result is null
	 * when there is no Location header.
	 */
	private String GetLocation(Header[] headers) {
		String rawLocation = GetSpecificHeader(headers, "Location");
		if (rawLocation != null) {
			// Get location may only return relative urls.
			try {
				if (rawLocation.startsWith("/")) {
					int indexUrlEndPart = StringUtilsNew.FindNthOccurrence(GetSettings().get_url().toString(), '/', 2);
					if (indexUrlEndPart != -1) {
						rawLocation = GetSettings().get_url().toString().substring(0, indexUrlEndPart) + rawLocation;
					}
				}
			} catch (Exception ex) {
				// Something went wrong with the extraction. Log and keep the
				// returned value.
				MyLogger.Log(ex, "Error while extracting missiong returned relative domain! Location:"
						+ rawLocation + " URL:" + GetSettings().get_url().toString());
			}
		}

		return rawLocation;
	}

	/**
	 * Reads the stream line by line as UTF-8 and rebuilds it with the platform line separator
	 * after every line, so a non-empty result always ends with a separator and the original line
	 * endings are lost. On failure, the text read so far is returned and the error flag is set.
	 */
	protected String GetPayload(InputStream response) {
		StringBuilder builder = new StringBuilder();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(response, "UTF-8"));

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				// Both checks can apply to one line: x&#13;&#xD; loses &#xD; here and &#13; below,
				// leaving x. Each of these character references is five characters long, which is
				// why five characters are cut.
				if (inputLine.endsWith("&#xD;") || inputLine.endsWith("&#xd;")) {
					inputLine = inputLine.substring(0, inputLine.length() - 5);
				}

				if (inputLine.endsWith("&#13;")) {
					inputLine = inputLine.substring(0, inputLine.length() - 5);
				}

				// Only &quot; is unescaped; other XML entities stay as they are in the returned
				// text.
				builder.append(inputLine.replace("&quot;", "\""));
				builder.append(System.getProperty("line.separator"));
			}

			response.close();
			in.close();
		} catch (Exception e) {
			MyLogger.Log(e, "Problem getting payload!");
			set_haveErrorsOccured(true);
		}

		return builder.toString();
	}

	/**
	 * Returns the same object as GetCurrentTestResultStore, typed as IReadableTestResult.
	 */
	@Override
	public IReadableTestResult getRawTestResultStore() {
		return testResultStore;
	}

	public WebDavSettings GetSettings() {
		return _settings;
	}

	/**
	 * Compares names ignoring case and returns the value of the first match. Returns null for a
	 * null header array, an empty name or no match; in the last case all headers are logged.
	 */
	private String GetSpecificHeader(Header[] headers, String headerName) {
		String foundHeader = null;
		if (headers != null && !StringUtilsNew.IsNullOrEmpty(headerName)) {
			for (Header currentHeader : headers) {
				if (StringUtilsNew.EqualsIgnoreCaseAndNull(currentHeader.getName(), headerName)) {
					foundHeader = currentHeader.getValue();
					break;
				}
			}

			if (foundHeader == null) {
				MyLogger.Debug("Did not find searched header " + headerName + " but got:" + Arrays.toString(headers));
			}
		}

		return foundHeader;
	}

	/**
	 * Walks from startUrl to the user's collections. Unless the encoded URL was already visited,
	 * it sends PROPFIND and follows any home sets reported. If none are reported, it recurses into
	 * every current-user principal, principal URL and current-user principal home set.
	 * alreadyCheckedUrls is shared and extended by all recursive calls, which stops cycles between
	 * principals, so callers must pass a mutable list.
	 */
	protected List<WebDavServerCollection> GetUserCollectionHome(String startUrl, List<String> alreadyCheckedUrls, WebDAVExtractCollectionInformation.CollectionType collectionType) {
		List<WebDavServerCollection> collections = new ArrayList<WebDavServerCollection>();

		String escapedUrlString = URLEncoding.Encode(startUrl);

		// Recursive calls always see a non-empty list, because the URL is added before recursing;
		// so only the top-level call also tries the start URL directly as a home set.
		if (alreadyCheckedUrls.isEmpty()) {
			List<WebDavServerCollection> collectionsStated = GetCollectionFromUserCollectionHome(escapedUrlString, collectionType);
			if(ListHelper.HasValues(collectionsStated)) {
				collections.addAll(collectionsStated);
			}
		}

		// Just in case the we have already done this part.
		if (!alreadyCheckedUrls.contains(escapedUrlString)) {
			// Add url to prevent that we doubly fetch the data.
			alreadyCheckedUrls.add(escapedUrlString);
			CheckPropfind("Server does not support propfind during GetUserCollectionHome, trying anyway.");
			GetFeatures().raiseNonceCount();
			HttpClient httpclient = GetHttpClient();

			WebDAVPropfindMethod propfind = new MethodGenerator(GetSettings(), GetFeatures())
					.GetPropfindMethod(escapedUrlString, CollectionRequestPayload.GetUserCollectionHomePayLoad(collectionType), 0);

			if (propfind != null) {
				HttpResponse response;
				try {
					response = httpclient.execute(propfind);
					MyLogger.Debug("Get user collection home returned" + response.getStatusLine());
					if (!IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
						MyLogger.Warn("Checked url:" + escapedUrlString + " returned with an error!");
						tryLogResponseContent(response);
					} else {
						String payload = GetPayload(response.getEntity().getContent());
						MyLogger.Debug("Get user collection home returned payload:" + payload);
						WebDAVExtractCollectionInformation collectionExtraction = new WebDAVExtractCollectionInformation(collectionType);
						CollectionHomeSearchResult result = collectionExtraction.CheckPropstateForUserHome(payload);
						CalDAVXMLParserICalendarObjects parserHelper = new CalDAVXMLParserICalendarObjects();
						// Relative URLs found here are joined with the domain of the configured
						// settings URL, not the domain of the URL just queried.
						String domain = parserHelper.ExtractDomainFromUrl(GetSettings().get_url().toString());
						List<WebDavServerCollection> extractedCollections = new ArrayList<WebDavServerCollection>();
						if (result.FoundCollectionHomeSet()) {
							String[] urls = result.GetCollectionHomeSets();
							for (String currentUrl : urls) {
								extractedCollections.addAll(GetCollectionFromUserCollectionHome(parserHelper.CombineDomainAndBaseUrlIfNecessary(domain, currentUrl),
										collectionType));
							}
						} else {
							if (result.FoundCurrentUserPrincipals()) {
								String[] principals = result.GetCurrentUserPrincipals();
								for (String principal : principals) {
									extractedCollections.addAll(GetUserCollectionHome(parserHelper.CombineDomainAndBaseUrlIfNecessary(domain, principal), alreadyCheckedUrls, collectionType));
								}
							}
							if (result.FoundPrincipalUrls()) {
								String[] principals = result.GetPrincipalUrls();
								for (String principal : principals) {
									extractedCollections.addAll(GetUserCollectionHome(parserHelper.CombineDomainAndBaseUrlIfNecessary(domain, principal), alreadyCheckedUrls, collectionType));
								}
							}
							
							if (result.FoundCurrentUserPrincipalsHomeSet()) {
								String[] principals = result.getCurrentUserPrincipalsHomeSet();
								for (String principal : principals) {
									extractedCollections.addAll(GetUserCollectionHome(parserHelper.CombineDomainAndBaseUrlIfNecessary(domain, principal), alreadyCheckedUrls, collectionType));
								}
							}
						}

						//Check if the extracted WebDavServerCollections aren't already in the full list. 
						TreeSet<String> checklistTree = new TreeSet<String>();
						// Duplicates are detected by URL string only. Collections found directly
						// at the start URL are seeded first and so win over later duplicates;
						// among the extracted ones, the first occurrence is kept. Example: if the
						// start URL and a home set both report the same collection URL, only the
						// start URL's entry remains.
						if (!collections.isEmpty()) {
							for(WebDavServerCollection currentField : collections){
								String url = currentField.getCollectionUrl();
								if (!checklistTree.contains(url)) {
									checklistTree.add(url);
								}
							}
						}

						for(WebDavServerCollection currentField : extractedCollections){
							String url = currentField.getCollectionUrl();
							String name = currentField.getCollectionName();
							String color = currentField.getCollectionColor();
							boolean readOnly = currentField.isReadOnly();
							
							if (!checklistTree.contains(url)) {
								checklistTree.add(url);
								collections.add(new WebDavServerCollection(url, name, color, readOnly));
							}
						}


					}
				} catch (Exception e) {
					MyLogger.Log(e, "Problem getting user collection home!");
					set_haveErrorsOccured(true);
				}
			}
		}
		return collections;
	}

	@Override
	public boolean hasLastOperationErrorOccured() {
		return _hasLastOperationErrorOccured;
	}

	/**
	 * Any status from 200 to 399 counts as success, except codes HttpStatusCodeHelper treats as
	 * redirects, which follow redirectIsOk. Example: 207 gives true; 404 gives false plus an error
	 * log; a redirect code gives true only when redirectIsOk is true.
	 */
	protected boolean IsRequestOk(int statusCode, boolean redirectIsOk) {
		boolean result = false;
		if (statusCode >= 200 && statusCode < 400) {
			result = true;
		} else {
			MyLogger.Error("WebDAV Status Code not OK. Code:" + statusCode);
		}

		// Redirects are only accepted if the caller allows them.
		if (HttpStatusCodeHelper.isRedirect(statusCode)) {
			MyLogger.Warn("Server indicated a redirect:" + statusCode);
			if (redirectIsOk) {
				MyLogger.Log(MessageType.Info, "Server retunred a moved storeage position. Assuming as OK. Code:" + statusCode);
				result = true;
			} else {
				MyLogger.Log(MessageType.Info,
						"Server retunred a moved storeage position. Assuming as NOT OK:" + statusCode);
				result = false;
			}
		}

		return result;
	}
	
	/**
	 * Checks if the code is resource not found. This can help to distinguish
	 * when used login credentials were wrong but the used url pointed into the
	 * storage area.
	 * 
	 * @param response
	 * @return True if response isn't null and http code is 404, false
	 *         otherwise.
	 */
	protected boolean isResourceNotFoundCode(HttpResponse response) {
		if(response != null) {
			return isResourceNotFoundCode(response.getStatusLine().getStatusCode());
		} else {
			return false;
		}
	}

	/**
	 * Reads the response body as the error text. A missing response or entity, or a read failure,
	 * leaves an empty string before ReturnStringOrNothing is applied. Reading consumes the entity,
	 * so the body can't be read again afterwards.
	 */
	protected String LogErrorPayload(HttpResponse response) {
		String errorMessage = "";
		if (response != null && response.getEntity() != null) {
			try {
				errorMessage = GetPayload(response.getEntity().getContent());
				MyLogger.Error("Error message from Server:" + errorMessage);
			} catch (Exception e) {
				MyLogger.Log(e, "error during logging input stream from error!");
				errorMessage = "";
			}
		}

		return StringUtilsNew.ReturnStringOrNothing(errorMessage);
	}

	/**
	 * postUrl is URL-encoded before use, and here redirect statuses count as success, unlike in
	 * updates and deletes. A PutNewResult with the response's ETag and Location is returned even
	 * when the status fails; null comes back only after an exception. The inner catch covers
	 * sending the request and reading the response; the outer one covers encoding, client creation
	 * and method building.
	 */
	public PutNewResult PutNewObject(String payload, String postUrl, ContentType contenttype) {
		PutNewResult resultingPost = null;
		ResetLastOperationErrorOccured();
		CheckPut("WebDAV server does not support PUT new. Assuming that server does support PUT anyway.");
		try {
			GetFeatures().raiseNonceCount();
			MyLogger.Debug("Put new:" + payload);
			MyLogger.Debug("Put new uri:" + postUrl);

			String escapedPostString = URLEncoding.Encode(postUrl);

			HttpClient httpclient = GetHttpClient();

			WebDAVPutMethod newPut = new MethodGenerator(GetSettings(), GetFeatures()).GetPutNewMethod(
					payload, escapedPostString, contenttype);

			try {
				HttpResponse response = httpclient.execute(newPut);
				MyLogger.Debug("Put new object returned" + response.getStatusLine());
				if (!IsRequestOk(response.getStatusLine().getStatusCode(), true)) {
					set_haveErrorsOccured(true);
					String errorMessage = LogErrorPayload(response);
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, errorMessage, payload));
				} else {
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData));
				}

				// Both values may be null when the server omits the headers; a relative Location
				// is resolved against the configured URL.
				resultingPost = new PutNewResult(GetEtag(response.getAllHeaders()),
						GetLocation(response.getAllHeaders()));
			} catch (Exception e) {
				MyLogger.Log(e, "Problem putting new WebDAV object!");
				set_haveErrorsOccured(true);
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, e, payload));
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Problem when preparing new object for upload!");
			set_haveErrorsOccured(true);
			testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.CreateData, e, payload));
		}
		return resultingPost;
	}

	/**
	 * Returns the converted ETag of the response, or null when the header is absent or an
	 * exception occurs; a failing status still returns whatever ETag the response carried. etag is
	 * passed to GetPutUpdateMethod unchanged.
	 */
	public String PutUpdateObject(String payload, String putUrl, String etag,
			ContentType contenttype) {
		String returnedEtag = null;

		ResetLastOperationErrorOccured();
		CheckPut("WebDAV server does not support PUT update. Assuming that server does support PUT anyway.");
		try {
			GetFeatures().raiseNonceCount();
			MyLogger.Debug("Put update:" + payload);
			MyLogger.Debug("Put update uri:" + putUrl);
			MyLogger.Debug("Etag used for update:" + etag);

			String escapedPostString = URLEncoding.Encode(putUrl);

			HttpClient httpclient = GetHttpClient();

			WebDAVPutMethod newPut = new MethodGenerator(GetSettings(), GetFeatures()).GetPutUpdateMethod(
					payload, escapedPostString, etag, contenttype);

			try {
				HttpResponse response = httpclient.execute(newPut);

				MyLogger.Debug("Put update object returned" + response.getStatusLine());
				if (!IsRequestOk(response.getStatusLine().getStatusCode(), false)) {
					set_haveErrorsOccured(true);
					String errorPayload = LogErrorPayload(response);
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, errorPayload, payload));
				} else {
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData));
				}

				returnedEtag = GetEtag(response.getAllHeaders());
			} catch (Exception e) {
				MyLogger.Log(e, "Problem putting update WebDAV object!");
				set_haveErrorsOccured(true);
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, e, payload));
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Problem when preparing updated object for upload!");
			set_haveErrorsOccured(true);
			testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.UpdateData, e, payload));
		}

		return returnedEtag;
	}

	/**
	 * Clears only the per-operation flag; get_haveErrorsOccured keeps reporting any error recorded
	 * since construction.
	 */
	public void ResetLastOperationErrorOccured() {
		_hasLastOperationErrorOccured = false;
	}

	/**
	 * Replaces the shared features object, so later requests and feature checks read and update
	 * the new one.
	 */
	public void setFeatures(WebDAVServerFeatures features) {
		_features = features;
	}

	/**
	 * Uses the CalDAV/CardDAV mode, which needs all four operations.
	 */
	public IReadableTestResult TestWebDavConnection() {
		return TestWebDavConnection(FeatureCheckMode.CalDAVCardDAVFeatures);
	}

	/**
	 * Clears old steps, runs the feature check in the given mode, and returns the same store
	 * object that later operations keep writing into.
	 */
	public GeneralTestResult TestWebDavConnection(FeatureCheckMode checkMode) {
		testResultStore.ClearOldSteps();
		CheckingServerFeatures(checkMode);
		return testResultStore;
	}

	/**
	 * Checks if the code is resource not found. This can help to distinguish
	 * when used login credentials were wrong but the used url pointed into the
	 * storage area.
	 * 
	 * @param statusCode
	 * @return True if statusCode is 404, false otherwise.
	 */
	protected boolean isResourceNotFoundCode(int statusCode) {
		return statusCode == 404;
	}

	/**
	 * Returns the body as text, or an empty string when the response is null, has no entity or
	 * cannot be read. The body is consumed, so the response can't be read again.
	 */
	protected String tryLogResponseContent(HttpResponse response) {
		String response_content = "";
		try {
			if (response != null) {
				response_content = GetPayload(response.getEntity().getContent());
				MyLogger.Warn("Server Response:" + response_content);
			} else {
				MyLogger.Error("Reponse to log was null!");
			}
		} catch (Exception e) {
			MyLogger.Log(e, "Error logging response!");
		}
		return response_content;
	}

	/**
	 * One store per instance; every operation writes its steps here, and only Connect and
	 * TestWebDavConnection clear it.
	 */
	private final GeneralTestResult testResultStore = new GeneralTestResult();
	/**
	 * Used alike for the connection request, connect and socket timeouts.
	 */
	private final int timoutMilliseconds = 780000;
	/**
	 * Replaced only by a non-null argument to the second constructor.
	 */
	private WebDAVConnectionCustom customConnection = new WebDAVConnectionCustom();
	private WebDavSettings _settings = null;
	private WebDAVServerFeatures _features;
	private boolean _haveErrorsOccured = false;
	private boolean _hasLastOperationErrorOccured = false;
	/**
	 * Set by the first redirect seen during a feature check and never cleared, which limits
	 * redirects to one per instance.
	 */
	private boolean hasAlreadyBeenReroutedOnce = false;

	/**
	 * Chooses how missing methods are judged after a successful OPTIONS: CalDAVCardDAVFeatures
	 * needs REPORT, PUT, DELETE and PROPFIND, while WebDAVFeatures needs only PROPFIND.
	 */
	public enum FeatureCheckMode {
		WebDAVFeatures, CalDAVCardDAVFeatures
	}
}
