package com.talbenia.nonewebdav;

import ch.boye.httpclientandroidlib.util.ByteArrayBuffer;

import com.evnotec.CertificateHelper;
import com.lantelin.ListHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.draritra.Tuple;
import com.valretor.StringUtilsNew;
import com.talbenia.auth.DigestQOQ;
import com.talbenia.auth.HTTPAuthentification;
import com.talbenia.auth.MyAuthenticator;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.helper.HttpStatusCodeHelper;
import com.talbenia.nonewebdav.helper.IHTTPAccess;
import com.talbenia.notifications.DownloadedDataNotify;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.webdavbase.URLEncoding;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;

/**
 * Class for accessing simple data via HTTP Class is not thread safe/ reentrant
 * 
 */
public class HTTPAccess implements IHTTPAccess {
	/**
	 * Dont verify invalid certificates
	 */
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		/**
		 * Always return true
		 */
		public boolean verify(final String hostname, final SSLSession session) {
			return true;
		}
	};

	public static enum BasicAuthSystem {
		defaultAndroid, workaround;
	}

	/**
	 * Type of authentification currently in use
	 */
	private static enum AuthentificationMode {
		basic, digest
	};

	/**
	 * Return if a request was successful
	 * 
	 * @param responseCode
	 * @return
	 */
	private static boolean IsRequestOk(final int responseCode) {
		if (responseCode >= 200 && responseCode < 300) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Timeout for connecting and reading
	 */
	private final int _timeoutMilliseconds = 120000;

	/**
	 * Store the test result
	 */
	private final GeneralTestResult _testResultStore = new GeneralTestResult();

	/**
	 * User agent sent with requests
	 */
	private final String httpDownloadUserAgent = "Mozilla/5.0 (X11; Linux x86_64; rv:33.0) Gecko/20100101 Firefox/36.0 Iceweasel/36.3.0";

	/**
	 * Stores the SSL fingerprint of the last connection
	 */
	private String mostRecentServerFingeprint = null;

	/**
	 * Android build code
	 */
	private int androidBuildCode = 0;

	/**
	 * if unsupplied defaults to basic mode
	 */
	private AuthentificationMode authMode = AuthentificationMode.basic;

	/**
	 * qop used for authentification
	 */
	private DigestQOQ qoq = DigestQOQ.unspecified;

	/**
	 * Realm Information for current domain
	 */
	private String realm = null;

	/**
	 * Current nonce for server
	 */
	private String nonce = null;

	/**
	 * Nonce count for current header. Always begins with 1!
	 */
	private int nonceCount = 1;

	/**
	 * BasicAuth mode to use
	 */
	private BasicAuthSystem basicAuthSystem = BasicAuthSystem.defaultAndroid;

	/**
	 * Indicator if any errors have occurred during the current operation
	 */
	private boolean _haveErrorsOccured = false;

	/**
	 * Holds current http connection (new connection is created by each
	 * operation, whatever it can only held one connection at a time)
	 */
	private HttpURLConnection httpConnection = null;

	/**
	 * Constructor of Http
	 */
	public HTTPAccess(final int androidBuild) {
		androidBuildCode = androidBuild;
		defaultCtorSettings();

		// Use the header based basic auth workaround on builds 16-19 and 21+
		if ((androidBuild >= 16 && androidBuild <= 19) || androidBuild >= 21) {
			basicAuthSystem = BasicAuthSystem.workaround;
		} else {
			basicAuthSystem = BasicAuthSystem.defaultAndroid;
		}
		MyLogger.Info("Basic Auth Mode:" + basicAuthSystem);
	}

	/**
	 * Constructor of Http
	 */
	public HTTPAccess(final int androidBuild, final BasicAuthSystem basicAuth) {
		androidBuildCode = androidBuild;
		defaultCtorSettings();

		if (basicAuth != null) {
			basicAuthSystem = basicAuth;
		}
	}

	/**
	 * Add a set of additonal headers from a list of supplied headesr
	 * 
	 * @param connection
	 * @param additionalHeaders
	 */
	private void AddAdditonalHeaders(final HttpURLConnection connection,
			final List<HttpHeader> additionalHeaders) {
		if (ListHelper.HasValues(additionalHeaders) && connection != null) {
			for (final HttpHeader entry : additionalHeaders) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Create a http connection (also enable authentification if
	 * username/password is supplied)!
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @param requestMethod
	 *            The request method to supply
	 * @return
	 */
	private HttpURLConnection CreateConnection(String url, final String userName,
			String password, final String requestMethod) {
		HttpURLConnection powerPointcon = null;

		mostRecentServerFingeprint = null;
		_haveErrorsOccured = false;

		if (url != null && !url.contains("http://hosting.example/homepage/")) {
			MyLogger.Log(MessageType.Debug, "Try to http connect to "
					+ url);
		} else if (url == null) {
			MyLogger.Log(MessageType.Debug, "Error building http connection http from null url.");
		}
		try {

			// Check if URL has protocoll, if not append http!
			if (!url.toUpperCase().startsWith("HTTP")) {
				MyLogger.Log(MessageType.Debug, "URL for HTTP Download does not have protocol specified. Assume http.");
				url = "http://" + url;
				MyLogger.Log(MessageType.Debug, "New URL:" + url);
			}
			// Accept all cookies on builds that support a cookie manager
			if (androidBuildCode >= 9) {
				CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
			} else {
				MyLogger.Debug("Disabled cookie manager!");
			}

			// Connect to domain
			final URL urlToView = new URL(URLEncoding.Encode(url));

			// Handle https/trusting of all certs
			if (urlToView.getProtocol().toLowerCase().equals("https")) {
				trustAllHosts();
				final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) urlToView
						.openConnection();
				powerPointcon = httpsURLConnection;

				httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
			} else {
				powerPointcon = (HttpURLConnection) urlToView.openConnection();
			}

			powerPointcon.setConnectTimeout(_timeoutMilliseconds);
			powerPointcon.setReadTimeout(_timeoutMilliseconds);
			powerPointcon.setAllowUserInteraction(false);
			powerPointcon.setUseCaches(false);

			// Disable compression
			if(androidBuildCode >= 21){
			powerPointcon.setRequestProperty("Accept-Encoding", "");
			}

			// Apply Authentification!
			// If only the username is set, use an empty password
			if (!StringUtilsNew.IsNullOrEmpty(userName) && StringUtilsNew.IsNullOrEmpty(password)) {
				MyLogger.Log(MessageType.Info,"Only the username was set!");
				password = "";
			}

			if (!StringUtilsNew.IsNullOrEmpty(userName) && !StringUtilsNew.IsNullOrEmpty(password)) {
				MyLogger.Log(MessageType.Confidential, "Http Username:" + userName);
				setAuthentification(powerPointcon, userName, password,
						requestMethod);
			}

			// Try to reply success
			httpConnection = powerPointcon;
			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));
		} catch (final Exception ex) {
			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, ex));

			if (url != null && !url.contains("http://hosting.example/homepage/")) {
				MyLogger.Log(ex, "Error building http connection to following URL:"
						+ url);
			} else if (url == null) {
				MyLogger.Log(ex, "Error building http connection to null url.");
			}
			set_haveErrorsOccured(true);
		}
		return powerPointcon;
	}

	/**
	 * Constructor default settings
	 */
	private void defaultCtorSettings() {
		System.setProperty("sun.net.http.allowRestrictedHeaders", "true");

		System.setProperty("http.keepAlive", "false");

		System.setProperty("http.maxConnections", "100");
	}

	/**
	 * Delete the contents of state of supplied URL
	 */
	public void DeleteFromUrl(String url, final String userName,
			final String password) {
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "DELETE");
		}
		try {
			// Setup connection
			final HttpURLConnection connection = httpConnection;
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestMethod("DELETE");
			connection.connect();

			InputStream is = null;
			try {
				is = connection.getInputStream();
			} catch (final IOException ex) {
				is = connection.getErrorStream();
			}
			if (is != null) {
				is.close();
			}

			// Check if authentification is ok
			if (this.LogAndCheckResponse() == 401) {
				if (SeachForDigestInformation()) {
					if (authMode == AuthentificationMode.basic) {
						MyLogger.Log(MessageType.Debug,
								"Detected auth error, retrying DeleteFromUrl in digest mode!");
						// Loggin failed in basic auth mode, try in digest
						// mode
						ResetConnection();
						authMode = AuthentificationMode.digest;
						DeleteFromUrl(url, userName, password);
					}
				}
			}
		} catch (final Exception ex) {
			MyLogger.Log(ex, "Error deleting file with HTTP.");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}
	}

	/**
	 * Close currently open connection
	 */
	private void DestroyConnection() {
		if (httpConnection != null) {
			httpConnection.disconnect();
			httpConnection = null;
		}
	}

	/**
	 * Check if a certain file exists via a simple GET request
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @return true if file exists
	 */
	public boolean DoesFileExist(final String url,
			String userName, String password) {
		boolean isFileAvailable = false;
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "GET");
		}
		try {
			final HttpURLConnection connection = httpConnection;
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setRequestProperty("User-Agent",
					httpDownloadUserAgent);

			// Read response and code
			int code = connection.getResponseCode();
			if (code == 200) {
				isFileAvailable = true;
			} else if (code == 404) {
				// Not found
				isFileAvailable = false;
			} else {
				set_haveErrorsOccured(true);
			}
		} catch (final FileNotFoundException fnfex) {
			isFileAvailable = false;
		} catch (final Exception ex) {
			MyLogger.Log(ex, "Error checking .");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}

		return isFileAvailable;
	}

	/**
	 * Download binary file from Resource
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @return Binary data of requested object (maybe error object)
	 */
	public byte[] DownloadBinaryFromUrl(String url, String userName,
			String password) {
		return DownloadBinaryFromUrl(url, userName, password, null);
	}

	/**
	 * Download a binary file from URL via standard GET request
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @param additionalHttpHeader
	 * @return binary data
	 */
	public byte[] DownloadBinaryFromUrl(String url, String userName,
			String password, List<HttpHeader> additionalHttpHeader) {
		byte[] outputBuffer = null;

		// Open connection
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "GET");
		}

		try {
			// Get response
			final HttpURLConnection connection = httpConnection;
			connection.setRequestMethod("GET");

			// Add additonal Header informatoin
			AddAdditonalHeaders(connection, additionalHttpHeader);

			// Do query
			connection.connect();
			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));

			InputStream iStream = null;
			try {
				iStream = connection.getInputStream();
			} catch (final IOException ex) {
				MyLogger.Log(ex,"Got error during http download get binary input stream!");
				_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, ex));
				set_haveErrorsOccured(true);
				iStream = connection.getErrorStream();
			}
			
			// Detect redirect
			if (reponseCodeIsRedirect()) {
				// Follow
				final String location = GetLocation(url,
						connection.getHeaderFields());
				ResetConnection();
				outputBuffer = DownloadBinaryFromUrl(location, userName,
						password, additionalHttpHeader);
			} else {
				// Detect auth error!
				if (this.LogAndCheckResponse() == 401) {
					if (SeachForDigestInformation() && authMode == AuthentificationMode.basic) {
						MyLogger.Log(MessageType.Debug,
								"Detected auth error, retrying DeleteFromUrl in digest mode!");
						// Loggin failed in basic auth mode, try in digest
						// mode
						ResetConnection();
						authMode = AuthentificationMode.digest;
						outputBuffer = DownloadBinaryFromUrl(url, userName,
								password, additionalHttpHeader);
					} else {
						set_haveErrorsOccured(true);
						_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, "The server did not accept the supplied Username/Password!"));
					}
				} else {
					if (iStream != null) {
						// Read data
						final BufferedInputStream bis = new BufferedInputStream(
								iStream);
						final ByteArrayBuffer baf = new ByteArrayBuffer(50);
						int current = 0;
						while ((current = bis.read()) != -1) {
							baf.append((byte) current);
							WebNotificationPublisher.PUBLISH.publishNotification(new DownloadedDataNotify(
									baf.length()));
						}
						outputBuffer = baf.toByteArray();
						bis.close();

						if (_haveErrorsOccured) {
							MyLogger.Log(MessageType.Error,"Error message recieved from server:" + new String(outputBuffer));
							_testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.LogIn, new String(outputBuffer)));
							_testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, new String(outputBuffer)));
						} else {
							_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn));
							_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
						}
					}
				}
			}
			if (iStream != null) {
				iStream.close();
			}
		} catch (final Exception ex) {
			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, ex));
			MyLogger.Log(ex, "Error downloading binary file with HTTP.");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}
		return outputBuffer;
	}

	/**
	 * Download a text file from URL via standard GET request
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @return
	 */
	public List<String> DownloadTextFromUrl(String url, String userName,
			String password) {
		// Open connection
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "GET");
		}

		List<String> outputBuffer = new ArrayList<String>();
		try {
			// Get response
			final HttpURLConnection connection = httpConnection;
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setRequestProperty("User-Agent",
					httpDownloadUserAgent);

			// Do query
			connection.connect();

			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));
		
			InputStream iStream = null;
			try {
				iStream = connection.getInputStream();
			} catch (final Exception ex) {
				_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, ex));
				MyLogger.Log(ex,"Got error during http download get input stream!");
				set_haveErrorsOccured(true);
				iStream = connection.getErrorStream();
			}

			// Detect redirect
			if (reponseCodeIsRedirect()) {
				// Follow
				final String location = GetLocation(url,
						connection.getHeaderFields());
				ResetConnection();
				outputBuffer = DownloadTextFromUrl(location, userName, password);
			} else {
				// Detect auth error!
				if (this.LogAndCheckResponse() == 401) {
					if (SeachForDigestInformation() && authMode == AuthentificationMode.basic) {
						MyLogger.Log(MessageType.Debug,
								"Detected auth error, retrying DownloadTextFromUrl in digest mode!");
						// Loggin failed in basic auth mode, try in digest
						// mode
						ResetConnection();
						authMode = AuthentificationMode.digest;
						outputBuffer = DownloadTextFromUrl(url, userName,
								password);
					} else {
						set_haveErrorsOccured(true);
						_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, "The server did not accept the supplied Username/Password!"));
					}
				} else {
					connection.getContentLength();// not needed
					outputBuffer = GetLines(iStream);

					// If have errors occured
					if (_haveErrorsOccured) {
						MyLogger.Log(MessageType.Error,"Error message recieved from server:", outputBuffer);
						_testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.LogIn, outputBuffer));
						_testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, outputBuffer));
					} else {
						_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn));
						_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
					}
				}
			}
			if (iStream != null) {
				iStream.close();
			}
		} catch (final Exception ex) {
			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, ex));
			MyLogger.Log(ex,"Error downloading text file with HTTP.");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}

		return outputBuffer;
	}

	/**
	 * Download a text file from URL via a standard POST request with query data
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @param queryParameter
	 * @return
	 */
	public List<String> DownloadTextFromUrl(String url, String userName,
			String password, List<Tuple<String, String>> queryParameter) {
		final String postData = PrepareHttpPostQueryParamForRequest(queryParameter);
		return DownloadTextFromUrl(url, userName, password, postData, null)
				.GetValues();
	}

	/**
	 * Download a text file from URL via a standard POST request with query data
	 * Additionally header is also returned!
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @param requestData
	 * @param additionalHeader
	 * @return
	 */
	public HttpDownloadResult<String> DownloadTextFromUrl(final String url,
			final String userName, final String password,
			String requestData, final List<HttpHeader> additionalHeader) {

		// Open connection
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "POST");
		}

		List<String> outputBuffer = new ArrayList<String>();
		List<HttpHeader> headers = new ArrayList<HttpHeader>();
		try {
			// Get response
			final HttpURLConnection connection = httpConnection;
			connection.setRequestMethod("POST");

			final String postRequestData = StringUtilsNew
					.ReturnStringOrNothing(requestData);

			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Length",
					Integer.toString(postRequestData.getBytes().length));

			// Add any additonal header informationa
			AddAdditonalHeaders(connection, additionalHeader);

			try {
				// Write content
				final OutputStream os = connection.getOutputStream();
				final BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(postRequestData);
				writer.flush();
				writer.close();
				os.close();

				// Do query
				connection.connect();
			} catch (final IOException ex) {
				MyLogger.Log(ex,"Got error during http download POST!");
				set_haveErrorsOccured(true);
			}

			// Detect redirect
			if (reponseCodeIsRedirect()) {
				// Follow
				final String location = GetLocation(url,
						connection.getHeaderFields());
				ResetConnection();
				HttpDownloadResult<String> tempResult = DownloadTextFromUrl(
						location, userName, password, requestData,
						additionalHeader);
				outputBuffer = tempResult.GetValues();
				headers = new ArrayList<HttpHeader>(Arrays.asList(tempResult
						.getHeader()));
			} else {
				// Detect auth error!
				if (this.LogAndCheckResponse() == 401) {
					if (SeachForDigestInformation()) {
						if (authMode == AuthentificationMode.basic) {
							MyLogger.Log(MessageType.Debug,"Detected auth error, retrying DownloadTextFromUrl POST in digest mode!");
							// Login failed in basic auth mode, try in digest
							// mode
							ResetConnection();
							authMode = AuthentificationMode.digest;
							HttpDownloadResult<String> tempResult = DownloadTextFromUrl(
									url, userName, password, requestData,
									additionalHeader);
							outputBuffer = tempResult.GetValues();
							headers = new ArrayList<HttpHeader>(
									Arrays.asList(tempResult.getHeader()));
						}
					}
				} else {
					InputStream iStream = null;
					try {
						iStream = connection.getInputStream();
					} catch (final IOException ex) {
						MyLogger.Log(ex,"Got error during http download POST get input stream!");
						set_haveErrorsOccured(true);
						iStream = connection.getErrorStream();
					}
					outputBuffer = GetLines(iStream);
					if (iStream != null) {
						iStream.close();
					}
				}
			}

			if (connection == httpConnection) {
				headers = ExtractHeaders(connection);
			}
		} catch (final Exception ex) {
			MyLogger.Log(ex,"Error downloading text file with HTTP POST.");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}

		final HttpDownloadResult<String> result = new HttpDownloadResult<String>(
				this.get_haveErrorsOccured());
		if(ListHelper.HasValues(outputBuffer)){
		for (final String line : outputBuffer) {
			result.AddValue(line);
		}
		}
		
		if(ListHelper.HasValues(headers)){
		for (final HttpHeader head : headers) {
			result.addHeader(head.getKey(), head.getValue());
		}
		}
		
		return result;
	}

	/**
	 * Extract all the headers as key/value pairs
	 * 
	 * @param connection
	 * @return
	 */
	private List<HttpHeader> ExtractHeaders(final HttpURLConnection connection) {
		final List<HttpHeader> headers = new ArrayList<HttpHeader>();
		if (connection != null) {
			int count = 1;
			while (true) {
				final String key = connection.getHeaderFieldKey(count);
				final String value = connection.getHeaderField(count);
				if (key == null) {
					break;
				} else {
					headers.add(new HttpHeader(key, value));
				}
				count++;
			}
		}
		return headers;
	}

	/**
	 * Get if any error is in the result
	 * 
	 * @return
	 */
	public boolean get_haveErrorsOccured() {
		return _haveErrorsOccured;
	}

	/**
	 * Set if any error is in the result
	 * 
	 * @param _haveErrorsOccured
	 */
	private void set_haveErrorsOccured(final boolean _haveErrorsOccured) {
		this._haveErrorsOccured = _haveErrorsOccured;
	}

	/**
	 * Try get the fingerprint of the last downloaded certificate
	 * 
	 * @return
	 */
	@Override
	public String getLastOperationServerCertFingerprint() {

		return this.mostRecentServerFingeprint;
	}

	/**
	 * Download a stream into a list of string
	 * 
	 * @param iStream
	 * @return
	 */
	private ArrayList<String> GetLines(final InputStream iStream) {
		final ArrayList<String> tempResult = new ArrayList<String>();
		try {
			GetTextFromInputStream(tempResult, iStream);
		} catch (final Exception ex) {
			set_haveErrorsOccured(true);
			MyLogger.Log(ex,"Error reading stream.");
		}
		return tempResult;
	}

	/**
	 * Get the location of response
	 * 
	 * @param currentUrl
	 * @param header
	 * @return
	 */
	private String GetLocation(final String currentUrl,
			final Map<String, List<String>> header) {
		String location = GetSpecificHeader(header, "Location");
		if (location != null) {
			try {
				/*
				 * Some servers send a relative Location header; prepend the
				 * start of the current URL in that case
				 */
				if (location.startsWith("/")) {
					final int occurence = StringUtilsNew.FindNthOccurrence(
							currentUrl, '/', 2);
					if (occurence != -1) {
						location = currentUrl.substring(0, occurence)
								+ location;
					}
				}
			} catch (final Exception ex) {
				MyLogger.Log(ex,"Error while extracting missiong returned relative domain! Location:"
						+ location + " URL:" + currentUrl);

			}
		}

		return location;

	}

	/**
	 * Test results
	 * 
	 * @return
	 */
	@Override
	public IReadableTestResult getRawTestResultStore() {
		return _testResultStore;
	}

	/**
	 * Get the result code of connection
	 * 
	 * @return
	 * @throws IOException
	 */
	private int getResponseCode() throws IOException {
		int responseCode = httpConnection.getResponseCode();
		return responseCode;
	}

	/**
	 * Searches in http header for specific value
	 * 
	 * @param headerTable
	 * @param searchedFieldName
	 * @return
	 */
	private String GetSpecificHeader(final Map<String, List<String>> headerTable,
			final String searchedFieldName) {
		if (headerTable != null && !StringUtilsNew.IsNullOrEmpty(searchedFieldName)) {
			for (final Map.Entry<String, List<String>> entry : headerTable
					.entrySet()) {
				if (StringUtilsNew.EqualsIgnoreCaseAndNull(entry.getKey(), searchedFieldName)) {
					return StringUtilsNew.CombineStrings(entry.getValue(), "", true);
				}
			}
		}
		return null;
	}

	/**
	 * Return all the lines of a stream
	 * 
	 * @param intoBuffer
	 * @param iStream
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	private void GetTextFromInputStream(final List<String> intoBuffer,
			final InputStream iStream) throws UnsupportedEncodingException,
			IOException {
		final BufferedReader reader = new BufferedReader(new InputStreamReader(
				iStream, "UTF-8"));
		long totallyRead = 0;
		String currentLine;
		while (true) {
			currentLine = reader.readLine();

			if (currentLine == null) {
				break;
			} else {
				intoBuffer.add(currentLine);

				if (!StringUtilsNew.IsNullOrEmpty(currentLine)) {
					totallyRead = totallyRead + currentLine.length();
					WebNotificationPublisher.PUBLISH.publishNotification(new DownloadedDataNotify(
							totallyRead));
				}
			}
		}
	}

	/**
	 * Increment the noncecount if in digest mode
	 */
	private void IncreaseNonceCount() {
		if (authMode == AuthentificationMode.digest) {
			nonceCount++;
		}
	}

	/**
	 * Log the result codes
	 */
	private int LogAndCheckResponse() {
		int responseCode = 0;
		try {
			responseCode = getResponseCode();
			final String respMessage = httpConnection.getResponseMessage();
			MyLogger.Log(MessageType.Debug,"Response from Server. Code: " + responseCode + ". Message: "
					+ respMessage);

			if (IsRequestOk(responseCode) == false) {
				set_haveErrorsOccured(true);
				MyLogger.Log(MessageType.Warn,"HTTP CON: Error reply code recognized during HTTP operations.");
			}
		} catch (final Exception ex) {
			MyLogger.Log(ex,"HTTP CON: Error logging result codes.");
			set_haveErrorsOccured(true);
		}
		return responseCode;
	}

	/**
	 * Sent a option request to selected URL. This can be used to test the http
	 * connection without receiving any content.
	 */
	public List<String> OptionsRequestFromURL(String url, String userName,
			String password) {
		// Open connection
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "OPTIONS");
		}

		List<String> outputBuffer = new ArrayList<String>();
		try {
			final HttpURLConnection connection = httpConnection;
			// Setup connection
			connection.setRequestMethod("OPTIONS");

			connection.setDoInput(true);
			connection.setRequestProperty("User-Agent",
					httpDownloadUserAgent);

			// Connect connection
			connection.connect();

			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));

			// Detect auth error!
			if (this.LogAndCheckResponse() == 401) {
				if (SeachForDigestInformation() && authMode == AuthentificationMode.basic) {
					MyLogger.Log(MessageType.Debug,"Detected auth error, retrying OptionsRequestFromURL in digest mode!");
					// Loggin failed in basic auth mode, try in digest
					// mode
					ResetConnection();
					authMode = AuthentificationMode.digest;
					outputBuffer = OptionsRequestFromURL(url, userName,
							password);
				} else {
					_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, "The server did not accept the supplied Username/Password!"));
				}
			} else {
				// Copy headers
				for (final String name : connection.getHeaderFields()
						.keySet()) {
					outputBuffer
							.addAll(connection.getHeaderFields().get(name));
				}

				// Add error
				if (_haveErrorsOccured) {
					MyLogger.Log(MessageType.Error,"Error message recieved from server:"
							+ outputBuffer);
				}
				_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, !_haveErrorsOccured));
			}
		} catch (final Exception ex) {
			_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, ex));
			MyLogger.Log(ex,"Error options request with HTTP.");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}

		return outputBuffer;
	}

	/**
	 * Create the request paramaters to sent
	 * 
	 * @param paramNVP
	 * @return
	 */
	private String PrepareHttpPostQueryParamForRequest(
			final List<Tuple<String, String>> paramNVP) {
		final StringBuilder builder = new StringBuilder();
		try {
			if (ListHelper.HasValues(paramNVP)) {
				boolean isFirst = true;
				for (final Tuple<String, String> tempTup : paramNVP) {
					if (isFirst) {
						isFirst = false;
					} else {
						builder.append("&");
					}
					builder.append(URLEncoder.encode(StringUtilsNew.ReturnStringOrNothing(tempTup.getElement1()), "UTF-8"));
					builder.append("=");
					builder.append(URLEncoder.encode(StringUtilsNew.ReturnStringOrNothing(tempTup.getElement2()), "UTF-8"));
				}
			}
		} catch (final Exception ex) {
			MyLogger.Log(ex,"Error preparing post query params.");
			set_haveErrorsOccured(true);
		}

		return builder.toString();
	}

	/**
	 * Returns true if the reponse code indicates a redirection
	 * 
	 * @return
	 * @throws IOException
	 */
	private boolean reponseCodeIsRedirect() throws IOException {
		return HttpStatusCodeHelper.isRedirect(getResponseCode());
	}

	/**
	 * Reset connection
	 */
	private void ResetConnection() {
		try {
			authMode = AuthentificationMode.basic;
			DestroyConnection();
		} catch (final Exception ex) {
			MyLogger.Log(ex,"Error resetting connection!");
		} finally {
			_haveErrorsOccured = false;
		}
	}

	/**
	 * Search the response headers for a digest challenge and store its nonce,
	 * qop and realm
	 * 
	 * @return
	 */
	private boolean SeachForDigestInformation() {
		final Set<Map.Entry<String, List<String>>> entrySet = httpConnection
				.getHeaderFields().entrySet();
		boolean digestFound = false;

		Matcher realmMatcher;
		Matcher nonceMatcher;
		Matcher qopMatcher;
		final Pattern qopPattern = Pattern.compile("qop=\"(.*?)\"",
				Pattern.CASE_INSENSITIVE);
		final Pattern noncePattern = Pattern.compile("nonce=\"(.*?)\"",
				Pattern.CASE_INSENSITIVE);
		final Pattern realmPattern = Pattern.compile("realm=\"(.*?)\"",
				Pattern.CASE_INSENSITIVE);

		// Loop all entries
		for (final Map.Entry<String, List<String>> entry : entrySet) {
			if (StringUtilsNew.StartWithIgnoreCase(entry.getKey(), "WWW-AUTHENTICATE")) {
				for (final String headerLine : entry.getValue()) {
					// Check if headerlinen contains information about digest
					// authentification
					if (StringUtilsNew.ContainsIgnoreCaseAndNull(headerLine, "DIGEST") && StringUtilsNew.ContainsIgnoreCaseAndNull(headerLine, "REALM")) {
						MyLogger.Log(MessageType.Debug,"Found digest information.");
						digestFound = true;

						// Check for nonce if found get
						nonceMatcher = noncePattern.matcher(headerLine);
						realmMatcher = realmPattern.matcher(headerLine);
						qopMatcher = qopPattern.matcher(headerLine);

						// Extract nonce
						if (nonceMatcher.find()) {
							MyLogger.Log(MessageType.Debug,"Found nonce information:"
									+ nonceMatcher.group(1));
							nonce = nonceMatcher.group(1);
						}
						// Extract QOP
						if (qopMatcher.find()) {
							MyLogger.Log(MessageType.Debug,"Found QOQ information:"
									+ qopMatcher.group(1));
							if (StringUtilsNew.ContainsIgnoreCaseAndNull(qopMatcher.group(1), "auth-int")) {
								qoq = DigestQOQ.authInt;
							} else if (StringUtilsNew.ContainsIgnoreCaseAndNull(qopMatcher.group(1), "auth")) {
								qoq = DigestQOQ.auth;
							}
						}
						// Extract realm
						if (realmMatcher.find()) {
							MyLogger.Log(MessageType.Debug,"Found realm information:"
									+ realmMatcher.group(1));
							realm = realmMatcher.group(1);
						}
					}
				}
			}
		}

		MyLogger.Log(MessageType.Debug,"Found digest Information:" + digestFound);
		return digestFound;
	}

	/**
	 * Set authentification of a http connection
	 * 
	 * @param powerPointcon
	 * @param userName
	 * @param password
	 * @param method
	 */
	private void setAuthentification(final HttpURLConnection powerPointcon,
			final String userName, final String password, final String method) {

		IncreaseNonceCount();
		if (authMode == AuthentificationMode.basic) {
			MyLogger.Log(MessageType.Info,"Using basic auth!");
			
			
			if(this.basicAuthSystem == BasicAuthSystem.workaround){
			
				MyLogger.Log(MessageType.Info,"Using workaround http authentification.");
				powerPointcon.setRequestProperty(
						"Authorization",
						"Basic "
								+ new String(Base64.encodeBase64((userName
										+ ":" + password).getBytes())));
			}else{
			// Default way
				MyLogger.Log(MessageType.Info,"Using default android http authentification.");
			Authenticator.setDefault(new MyAuthenticator(userName, password));
			}
			
			
		} else if (authMode == AuthentificationMode.digest) {
			MyLogger.Log(MessageType.Info,"Using digest auth!");
			HTTPAuthentification.AddDigestHeaderBasicHTTP(userName, password,
					realm, nonce, nonceCount, powerPointcon, method, qoq, null);
		}
	}

	/**
	 * Test the connection, either with an options request or by downloading
	 * and validating content
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @param compare
	 * @return
	 */
	public GeneralTestResult TestConnection(String url, String userName,
			String password, DownloadContentCompare compare) {
		_testResultStore.ClearOldSteps();
		if (compare == null) {
			OptionsRequestFromURL(url, userName, password);
		} else {
			final List<String> downloaded = DownloadTextFromUrl(url, userName, password);
			if (compare != null && downloaded != null) {
				_testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData,
						compare.checkIfContainsRequiredInfo(downloaded)));
			}
		}
		return _testResultStore;
	}

	/**
	 * Enable self signed cerificates
	 * 
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	private void trustAllHosts() throws NoSuchAlgorithmException,
			KeyManagementException {
		// Create a trust manager that does not validate certificate chains.
		final TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[] {};
			}

			@Override
			public void checkClientTrusted(final X509Certificate[] chain,
					final String authType) throws CertificateException {
			}

			@Override
			public void checkServerTrusted(final X509Certificate[] chain,
					final String authType) throws CertificateException {

				mostRecentServerFingeprint = CertificateHelper
						.tryGetFingerprint(chain);
			}
		} };

		// Install the all-trusting trust manager
		final SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, trustAllCerts, new SecureRandom());

		if (this.androidBuildCode >= 16 && this.androidBuildCode <=19 ) {
			HttpsURLConnection.setDefaultSSLSocketFactory(new OldAndroidSSLSocketFactory(trustAllCerts)); 

		} else {
			HttpsURLConnection.setDefaultSSLSocketFactory(sc
					.getSocketFactory());
		}

	}

	/**
	 * Upload a block of text data to a resource via a http put request
	 * 
	 * @param url
	 * @param userName
	 * @param password
	 * @param textToSave
	 * @param shouldUploadAsCalendar
	 */
	public void UploadToUrl(String url, final String userName,
			final String password, final String textToSave,
			final boolean shouldUploadAsCalendar) {
		MyLogger.Log(MessageType.Info, "Start upload (HTTP PUT) to following url:"
				+ url);
		MyLogger.Log(MessageType.Debug, "Uploading:"
				+ textToSave);

		// Open connection
		if (httpConnection == null) {
			CreateConnection(url, userName, password, "PUT");
		}

		try {
			// Setup connection
			final HttpURLConnection connection = httpConnection;

			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("PUT");
			connection.setRequestProperty("User-Agent",
					httpDownloadUserAgent);

			MyLogger.Info("Uploading as text/calendar:" + shouldUploadAsCalendar);

			if (shouldUploadAsCalendar) {
				connection.setRequestProperty("Content-Type", "text/calendar");
			}

			// Connect connection
			connection.connect();

			try {
				// Write data
				final OutputStream os = connection.getOutputStream();
				final OutputStreamWriter writer = new OutputStreamWriter(os,
						"UTF-8");
				writer.write(textToSave);
				writer.flush();
				writer.close();
			} catch (final IOException ex) {
				MyLogger.Log(ex,"Got error uploading to url!");
				set_haveErrorsOccured(true);
			}

			// Detect auth error!
			if (this.LogAndCheckResponse() == 401) {
				if (SeachForDigestInformation()) {
					if (authMode == AuthentificationMode.basic) {
						MyLogger.Log(MessageType.Debug,
								"Detected auth error, retrying UploadToUrl in digest mode!");
						// Loggin failed in basic auth mode, try in digest
						// mode
						ResetConnection();
						authMode = AuthentificationMode.digest;
						UploadToUrl(url, userName, password, textToSave,
								shouldUploadAsCalendar);
					}
				}
			}

		} catch (final Exception ex) {
			MyLogger.Log(ex,"Error uploading file with HTTP.");
			set_haveErrorsOccured(true);
		} finally {
			DestroyConnection();
		}
	}
}
