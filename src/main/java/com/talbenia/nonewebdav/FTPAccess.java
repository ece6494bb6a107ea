/*
 * Implements an FTP, FTPS and FTPES client that connects, logs in, and deletes, downloads, lists,
 * renames and uploads remote files, recording each step in a shared GeneralTestResult. Each file
 * operation opens a connection lazily from the url's scheme and host, cuts the url to a server
 * path, applies the current passive or active mode and runs its command. When a command throws in
 * passive mode, the connection is reset, the mode switches to active and the same method calls
 * itself once more; a failure in active mode gives up. The client, mode, error flag and last
 * certificate fingerprint are shared across calls, so an earlier error skips most later
 * operations.
 */
package com.talbenia.nonewebdav;

import com.evnotec.CertificateHelper;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.connectiontesting.IReadableTestResult;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.notifications.DownloadedDataNotify;
import com.talbenia.notifications.LoginFailedNotify;
import com.talbenia.notifications.WebNotificationPublisher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.X509TrustManager;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class FTPAccess implements IFTPAccess{
	private enum ConnectionMode{
		passive,
		active
	}
	/**
	 * Mode used for the single retry after a failure in the starting passive mode;
	 * IsInConnectionFallBackMode compares against it to stop the recursion after that one retry.
	 */
	private final ConnectionMode _connectionFallbackMode = ConnectionMode.active;
	/**
	 * Two minutes, 2 * 60 * 1000 = 120000 ms, used for both the data timeout and the default
	 * socket timeout.
	 */
	private final int timeoutMilliseconds = 2 * 60 * 1000;
	/**
	 * Collects the step results of every operation; TestConnection clears it and
	 * getRawTestResultStore hands out this same instance.
	 */
	private final GeneralTestResult testResultStore = new GeneralTestResult();
	/**
	 * Starts as passive; only SetToConnectionFallBackModeAndReset switches it to active, and it
	 * stays active for later operations until another reset.
	 */
	private ConnectionMode _connectionMode = ConnectionMode.passive;
	/**
	 * Once true, DeleteFile, DownloadFromUrl, RenameFile and UploadToUrl skip their work; only
	 * ResetConnection clears it.
	 */
	private boolean _hasErrorOccured = false;
	/**
	 * Null until the first operation connects and again after a reset; whether it is connected
	 * decides if an operation reconnects.
	 */
	private FTPClient _ftpClient = null;
	/**
	 * Written by the TLS trust callback during the handshake and cleared at the start of each
	 * connection attempt, so a plain FTP connection leaves it null.
	 */
	private String mostRecentServerFingeprint =null;

	
	/**
	 * Expects a url holding only scheme, host and optional port, as GetCorrectURLDomain returns
	 * it; picks a plain or TLS client from the scheme, connects, requests data protection for
	 * explicit TLS and logs in, reporting problems through the error flag and testResultStore
	 * instead of throwing.
	 */
	private void CreateConnection(final String url, String user, String password)
	{
		String serverUrl = url;
		MyLogger.Log(MessageType.Debug, "Try to create FTP connection to:" + serverUrl);
		try
		{
			mostRecentServerFingeprint = null;
			int port = 21;
			boolean isFTPS=false;
			boolean isFTPES=false;
			
			//strip the protocol prefix from the url
				if(serverUrl.toUpperCase().startsWith("FTP://"))
				{
					serverUrl = serverUrl.substring("ftp://".length());
				}else if(serverUrl.toUpperCase().startsWith("FTPS://"))
				{
					serverUrl = serverUrl.substring("ftps://".length());
					port = 990; //set default port for implicid ssl (ftps)
					isFTPS =true; 
				}else if(serverUrl.toUpperCase().startsWith("FTPES://"))
				{
					serverUrl = serverUrl.substring("ftpes://".length());
					//explicid ssl, so ok to use default port = 21
					isFTPES =true;
				}
			


			// Port extraction, e.g. "host:2121" has one colon, so the ipv4 branch takes port 2121
			// and leaves "host"; an url with no colon keeps the scheme's default port.
			try {
				boolean portWasFound = false;
				int indexOfPortDelimiter = -1;
				int portCount = StringUtilsNew.CountRegexOccurrence(serverUrl, ":");
				// Both ipv6 tests compare the url against counts taken from a sample bracketed
				// address, either by the bracket-colon pair or by the total colon count; with a
				// port, the digits after the last colon are used.
				if(StringUtilsNew.CountRegexOccurrence(serverUrl, "]:") == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]:p", "]:") || portCount == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]:p", ":"))
				{
					//ipv6 url with port
					indexOfPortDelimiter = serverUrl.lastIndexOf(":");
					portWasFound = true;
					MyLogger.Info("Detected ipv6 with a port");
				}else if(StringUtilsNew.CountRegexOccurrence(serverUrl, "]") == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]", "]") || portCount == StringUtilsNew.CountRegexOccurrence("[x:x:x:x:x:x:x:x]", ":"))
				{
					//ipv6 url without port
					portWasFound = false;
					MyLogger.Info("Detected ipv6 without a port");
				}else if(portCount == 1)
				{
					//ipv4 url with port
					indexOfPortDelimiter = serverUrl.indexOf(":");
					portWasFound = true;
					MyLogger.Info("Detected ipv4 with a port");
				}else if(portCount == 0)
				{
					//ipv4 url without port
					MyLogger.Info("Detected ipv4 without a port");
				}else
				{
					//Assuming an ipv4 url without port
					MyLogger.Warn("The amount of colons in the url does not match to any known pattern!");
				}

				if(portWasFound)
				{
					// Everything after the delimiter must be digits, otherwise parseInt throws and
					// the catch below records the failure.
					String portString = serverUrl.substring(indexOfPortDelimiter+1);
					port = Integer.parseInt(portString);
					//modify the Url
					serverUrl = serverUrl.substring(0, indexOfPortDelimiter);
				}
			}catch(Exception eUrl){
				// The connection attempt still goes on, with the scheme's default port.
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, "The url is not correct, failed to parse the custom port from the url."));
				MyLogger.Log(eUrl, "Error during handling of custom port!");
			}
			
			// Brackets are removed only after the port was split off, because the port detection
			// above relies on them.
			if(StringUtilsNew.ContainsIgnoreCaseAndNull(serverUrl, "[") || StringUtilsNew.ContainsIgnoreCaseAndNull(serverUrl, "]"))
			{
				//If we got an ipv6 then we have the remaining [] left, remove them
				MyLogger.Log(MessageType.Info, "Assuming that we got an ipv6 with brackets, extracted the port already (if any was given). Removing them, original url:"+serverUrl);
				serverUrl = StringUtilsNew.removeAll(serverUrl, '[', ']');
				MyLogger.Info("Url after removing ipv6 brackets:"+serverUrl);
			}
			
			MyLogger.Log(MessageType.Debug, "Using port:" + port);
			// Use a FTPSClient to start a secured FTP session
			if (isFTPS | isFTPES) {
				// Set protocol to ssl, implicit only for ftps
				MyLogger.Log(MessageType.Debug, "Using FTPS client.");
				// The constructor flag selects implicit TLS for ftps and explicit TLS for ftpes.
				_ftpClient = new FTPSClient(isFTPS);
				((FTPSClient)_ftpClient).setRemoteVerificationEnabled(false);
				((FTPSClient)_ftpClient).setTrustManager(new X509TrustManager() 
				{ 
					// Records the fingerprint of the presented chain so
					// getLastOperationServerCertFingerprint can report it; nothing is thrown here,
					// so the handshake continues.
					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						// method checkServerTrusted is being called to verify the server's authentication here.
						// if method doesn't perform any exception the server certificate is valid.
						mostRecentServerFingeprint = CertificateHelper.tryGetFingerprint(chain);
					}
					@Override
					public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {}
					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return null;
					}  }); 
				
			} else {
				MyLogger.Log(MessageType.Debug, "Using FTP client.");
				_ftpClient = new FTPClient();
			}
			// Timeouts are set before connect so they apply to the control connection and to every
			// later data transfer.
			_ftpClient.setDataTimeout(timeoutMilliseconds);
			_ftpClient.setDefaultTimeout(timeoutMilliseconds);
			_ftpClient.connect(serverUrl, port);
			
			// After connection attempt, you should check the reply code to verify success.
			int reply = _ftpClient.getReplyCode();
			// A greeting that is not a positive completion sets the error flag and records the
			// reply code; no login is attempted.
			if (!FTPReply.isPositiveCompletion(reply)) {
				MyLogger.Log(MessageType.Error, "FTP Server refused connection!");
				_hasErrorOccured = true;
				testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer, "Server refused the connection, reply code: "+reply));
			}else{
				//only explicit TLS needs the data channel protection to be requested
				if ((_ftpClient instanceof FTPSClient) && !isFTPS) {
					MyLogger.Info("Trying to enable data flow encryption!");
					try {
						FTPSClient ftpsClient = (FTPSClient)_ftpClient;
						// Set protection buffer size
						ftpsClient.execPBSZ(0);
						int response = _ftpClient.getReplyCode();
						MyLogger.Debug("Reply code for trying PBSZ:" + response);
						
						// Set data channel protection to private
						ftpsClient.execPROT("P"); 
						response = _ftpClient.getReplyCode();
						MyLogger.Debug("Reply code for trying PROT P:" + response);
					}catch(Exception e)
					{
						MyLogger.Log(e, "Error checking PROP P and BPSZ for explicit FTP to encrypt data connection.");
						testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer, "Server refused the connection with explicit TLS, reply code: "+reply));
					}
				}
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.FindServer, true));
				
	
				//try login with standard here
				//use anonymous mode if none of those are set
				boolean useAnonymous = false;
				// A user with no password gets an empty string, while a password with no user is
				// passed on unchanged.
				if(StringUtilsNew.IsNullOrEmpty(user) && StringUtilsNew.IsNullOrEmpty(password))
				{
					MyLogger.Log(MessageType.Info, "No login information have been defined using anonymouse login!");
					user = "Anonymous";
					password = "Anonymous";
					useAnonymous = true;
				}
				if(!StringUtilsNew.IsNullOrEmpty(user) && StringUtilsNew.IsNullOrEmpty(password))
				{
					MyLogger.Log(MessageType.Info, "Only the username was set!");
					password = "";
				}
				MyLogger.Log(MessageType.Confidential, "Ftp Username:" +user);
				MyLogger.Log(MessageType.Confidential, "Ftp Password:" +(StringUtilsNew.IsNullOrEmpty(password) ? "" : "********"));
				// A rejected login logs out, sets the error flag and publishes a LoginFailedNotify
				// naming the host and user.
				if(!_ftpClient.login(user, password))
				{
					_ftpClient.logout();
					_hasErrorOccured = true;
					WebNotificationPublisher.PUBLISH.publishNotification(new LoginFailedNotify(serverUrl, user));
					String loginFailedMessage = "Login (User/Password) has been incorrect!";
					if(useAnonymous)
					{	
						loginFailedMessage += " Note, as no credentials were entered we tried the anonymous login instead.";
					}
					
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, loginFailedMessage));
					MyLogger.Log(MessageType.Error, "Login (User/Password) has been incorrect!");
				}else{
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.LogIn, true));
					MyLogger.Log(MessageType.Debug, "Login (User/Password) has been correct!");					
				}
			}
		}catch(Exception e)
		{
			// Any exception from connect, the TLS setup or login lands here; the client is
			// disconnected if it got connected, but the instance stays in _ftpClient.
			testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.FindServer, e));
			MyLogger.Log(e, "Error during FTP connection.");
			setHasErrorOccured(true);
			//TODO: Maybe forward exception
			try {
				if(_ftpClient != null && _ftpClient.isConnected())
				{
					_ftpClient.disconnect();
				}
			}catch(Exception closeException)
			{
				MyLogger.Log(closeException, "Error during FTP connection exception handling cleanup.");
			}
		}

	}

	
	/**
	 * Connects on demand with the url's domain, then deletes the path part. A false result from
	 * deleteFile, or an exception after the retry, ends in the finally block setting the error
	 * flag and adding a DeleteData failure.
	 */
	@Override
	public void DeleteFile(String url, String user, String password)
	{
		if(_ftpClient==null || !_ftpClient.isConnected())
		{
			CreateConnection(GetCorrectURLDomain(url), user, password); //use the correct domain url (excluding the custom path)
		}
		
		if(!_hasErrorOccured){
			boolean success = false;
			try{
				String filePath = GetCorrectFilePath(url);
				//set active mode or passiv mode etc
				SetConnectionMode();
				success = _ftpClient.deleteFile(filePath);
				LogLastReplayCode(TestStep.DeleteData);
			}catch(Exception e)
			{
				// First failure: reset, switch to active and run the whole delete again; the
				// retry's outcome is read back from the error flag because this method returns
				// nothing.
				if(!IsInConnectionFallBackMode())
				{
					MyLogger.Log(e, "Error during FTP delete (passive mode). Retrying in active mode!");
					SetToConnectionFallBackModeAndReset();
					DeleteFile(url, user, password);
					success = !_hasErrorOccured;
				}else{
					testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData, e));
					MyLogger.Log(e, "Error during FTP delete (tried active and passive mode). Giving up!");
					setHasErrorOccured(true);
				}
					
			}finally{
				// Runs after the catch as well, so with a retry the retry's outcome decides which
				// branch is taken.
				if(success){
					MyLogger.Log(MessageType.Debug, "Sucessfull, " + "FTP file delete:"+url);
				}else{
					MyLogger.Log(MessageType.Debug, "Failed, " + "FTP file delete:"+url);
					//TODO: Maybe forward exception
					setHasErrorOccured(true);
					testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DeleteData, "Failed, " + "FTP file delete:"+url));
				}
			}
		}else{
			MyLogger.Log(MessageType.Error, "Errors have occured before will not execute FTP File delete.");
		}
	}
	
	/**
	 * Logs out and closes only a connected client; the last reply is then recorded with a null
	 * step, and a non-positive one also sets the error flag.
	 */
	@Override
	public void Disconnect() {
		MyLogger.Log(MessageType.Debug, "Disconnecting from FTP server!");
		if(_ftpClient != null && _ftpClient.isConnected())
		{
			try{
				_ftpClient.logout();
				_ftpClient.disconnect();
			}catch(Exception e)
			{
				MyLogger.Log(e,"Error disconnecting from FTP Server.");
				setHasErrorOccured(true);
			}
		}
		
		//Set the last known information for the logging
		LogLastReplayCode(null);
	}
	/**
	 * Reads the remote file as UTF-8 text, one list entry per line without line endings. Returns
	 * an empty list when an earlier error blocks it or the download fails; a null data stream is
	 * recorded as a failure without setting the error flag.
	 */
	@Override
	public ArrayList<String> DownloadFromUrl(String url, String user, String password)
	{
		if(_ftpClient==null || !_ftpClient.isConnected())
		{
			CreateConnection(GetCorrectURLDomain(url), user, password); //use the correct domain url (excluding the custom path)
		}
		ArrayList<String> downloadedDataFromURL = new ArrayList<String>();
		BufferedReader br = null;
		if(!_hasErrorOccured)
		{
			try{
				//use the correct path url (excluding the domain)
				String filePath = GetCorrectFilePath(url);
				MyLogger.Log(MessageType.Debug, "Remote system is " + _ftpClient.getSystemType());
				// Binary type passes the bytes unchanged, so the reader, not the server, decides
				// where lines break.
				_ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				
				//set active mode or passiv mode etc
				SetConnectionMode();
				
				InputStream retrieveFileStream = _ftpClient.retrieveFileStream(filePath);
				if(retrieveFileStream != null)
				{
					br = new BufferedReader(new InputStreamReader(retrieveFileStream, "UTF-8"));
					String line;
					long dataSize = 0;
					// The notification carries a running character count over non-empty lines,
					// e.g. lines "ab", "", "cde" publish 2 and then 5; line breaks are not
					// counted.
					while ((line = br.readLine()) != null) {
						 downloadedDataFromURL.add(line);
						 if(!StringUtilsNew.IsNullOrEmpty(line))
						 {
							 dataSize += line.length();
							 WebNotificationPublisher.PUBLISH.publishNotification(new DownloadedDataNotify(dataSize));
						 }
					}
					br.close();
					// completePendingCommand has to follow closing the stream, otherwise the
					// transfer's final reply stays unread and the next command's reply gets out of
					// step.
					_ftpClient.completePendingCommand();
					testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData));
					MyLogger.Debug("Download finished!");
				}else{
					String message = "Data stream for file download could not be established (data connection error), Code:"+_ftpClient.getReplyCode()+" Reply String:"+ _ftpClient.getReplyString();
					MyLogger.Error(message);
					testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, message));
				}

			 }catch(Exception e)
			 {
				 if(!IsInConnectionFallBackMode())
				 {
					 MyLogger.Log(e, "Error during FTP download (passive mode). Retrying in active mode!");
					 SetToConnectionFallBackModeAndReset();
					 // The retried call's list replaces whatever was collected before the failure.
					 downloadedDataFromURL = DownloadFromUrl(url, user, password);
				 }else{
					 testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.DownlodInitalTestData, "The file at the configured url could not be found or downloaded (tried active and passive mode)! Details:"+e.getLocalizedMessage()));
					 MyLogger.Log(e, "Error during FTP download (active mode). Giving up!");
					 setHasErrorOccured(true);
				 }
				 	
			 }finally {
				 
				 // Closes the reader when reading threw before the close above was reached.
				 if (br != null) {
					 try {
						br.close();
					} catch (Exception e) {
						MyLogger.Log(e, "Error closing bufferreder for ftpdownload.");
					}
				 }
			 }
		}
		return downloadedDataFromURL;
	}
	/**
	 * Cuts the correct url path used for FTP operations 
	 */
	private String GetCorrectFilePath(String urlWithFileOrDollar)
	{
		MyLogger.Log(MessageType.Debug, "FTP Url before file cut:"+urlWithFileOrDollar);
		String filePath;
		if(urlWithFileOrDollar.toUpperCase().startsWith("FTP://"))
		{
			filePath= urlWithFileOrDollar.substring("ftp://".length());
		}else if(urlWithFileOrDollar.toUpperCase().startsWith("FTPS://"))
		{
			filePath= urlWithFileOrDollar.substring("ftps://".length());
		}else if(urlWithFileOrDollar.toUpperCase().startsWith("FTPES://"))
		{
			filePath= urlWithFileOrDollar.substring("ftpes://".length());
		}else {
			filePath= urlWithFileOrDollar;
		}
		
		if(filePath.contains("/"))
		{
			filePath = filePath.substring(filePath.indexOf('/'));
			if(filePath.startsWith("/") && filePath.length() > 1)
			{
				filePath = filePath.substring(1);
			}
		}else{
			filePath = "/";
			MyLogger.Debug("Assuming that we should get the main folder as file path!");
		}
		MyLogger.Log(MessageType.Debug, "FTP Url after file cut:"+filePath);
		return filePath;
	}
	
	private String GetCorrectURLDomain(String urlWithFileOrDollar)
	{
		MyLogger.Log(MessageType.Debug, "FTP Url before domain cut:"+urlWithFileOrDollar);
		String urlDomain= urlWithFileOrDollar;
	
		String ftpPrefix = "";
		if(urlDomain.toUpperCase().startsWith("FTP://"))
		{
			ftpPrefix = "ftp://";
			urlDomain= urlDomain.substring("ftp://".length());

		}else if(urlDomain.toUpperCase().startsWith("FTPS://"))
		{
			ftpPrefix = "ftps://";
			urlDomain= urlDomain.substring("ftps://".length());
		}else if(urlDomain.toUpperCase().startsWith("FTPES://"))
		{
			ftpPrefix = "ftpes://";
			urlDomain= urlDomain.substring("ftpes://".length());
		}
		

		if(urlDomain.indexOf('/') >= 0)
		{
			urlDomain = urlDomain.substring(0, urlDomain.indexOf('/'));
			urlDomain = ftpPrefix+urlDomain;
		}else{
			urlDomain = urlWithFileOrDollar;
			MyLogger.Log(MessageType.Error, "FTP Url seems to be incorrect, trying anyway!");
		}
		MyLogger.Log(MessageType.Debug, "FTP Url after domain cut:"+urlDomain);
		return urlDomain;
	}

	/**
	 * Lists the path part of folderUrl and turns each entry into a SimpleNetworkFile whose url is
	 * folderUrl joined with the entry name by "/". Unlike the other operations it does not check
	 * the error flag first; a missing timestamp gives a null date, and after a failed retry the
	 * entries collected so far are returned.
	 */
	@Override
	public List<SimpleNetworkFile> GetFilesAndFolders(String folderUrl, String user, String password) {
		MyLogger.Log(MessageType.Info,"Start listing files/folders from"+folderUrl);
		if(_ftpClient==null || !_ftpClient.isConnected())
		{
			CreateConnection(GetCorrectURLDomain(folderUrl), user, password); //use the correct domain url (excluding the custom path)
		}

		List<SimpleNetworkFile> foundFilesAndFolders = new ArrayList<SimpleNetworkFile>();
		try{
			//use the correct path url (excluding the domain)
			String filePath = GetCorrectFilePath(folderUrl);
			SetConnectionMode();
			// Hidden entries are left out of the listing.
			_ftpClient.setListHiddenFiles(false);
			FTPFile[] listFiles = _ftpClient.listFiles(filePath);
			for(FTPFile file : listFiles)
			{
				long fileSize = file.getSize();
				Calendar fileTimeStamp = file.getTimestamp();
				Date lastModifiedDate = null;
				if(fileTimeStamp != null)
				{
					lastModifiedDate = fileTimeStamp.getTime();
				}
				
				String fileName = file.getName();
				String fullUrl = StringUtilsNew.CombineFilePathParts(folderUrl, fileName, "/");
				foundFilesAndFolders.add(new SimpleNetworkFile(fullUrl, file.isFile(), lastModifiedDate, fileSize));
			}
		}catch(Exception e)
		{
			if(!IsInConnectionFallBackMode())
			 {
				 MyLogger.Log(e, "Error during FTP GetFilesAndFolders (passive mode). Retrying in active mode!");
				 SetToConnectionFallBackModeAndReset();
				 foundFilesAndFolders = GetFilesAndFolders(folderUrl, user, password);
			 }else{
				 MyLogger.Log(e, "Error during FTP GetFilesAndFolders (tried active and passive mode). Giving up!");
				 setHasErrorOccured(true);
			 }
		}
		return foundFilesAndFolders;
	}
	
	@Override
	public boolean getHasErrorOccured()
	{
		return _hasErrorOccured;
	}
	
	private void setHasErrorOccured(boolean hasErrorOccured)
	{
		this._hasErrorOccured = hasErrorOccured;
	}
	/**
	 * Null unless the latest connection attempt reached the TLS trust callback.
	 */
	@Override
	public String getLastOperationServerCertFingerprint()
	{
		return mostRecentServerFingeprint;
	}
	 @Override
	 public IReadableTestResult getRawTestResultStore()
	 {
		 return this.testResultStore;
	 }
	/**
	 * True after the switch to active, which limits each operation to a single retry.
	 */
	private boolean IsInConnectionFallBackMode()
	{
		return this._connectionMode == this._connectionFallbackMode;
	}
	/**
	 * Turns the reply to the last command into a result for testStep: a positive completion merges
	 * a success, anything else sets the error flag and merges the code and reply text. Callers
	 * pass null when no step applies.
	 */
	private void LogLastReplayCode(TestStep testStep)
	{
		try{
			if (_ftpClient != null) {
				int replyCode =_ftpClient.getReplyCode();
				String logMessage = "FtpReplyCode:" + replyCode + " Reply string:" +_ftpClient.getReplyString();
				MyLogger.Log(MessageType.Debug, logMessage);
				
				if (FTPReply.isPositiveCompletion(replyCode)) {
					testResultStore.addAndMergeTestStep(new SingleTestInformation(testStep));
				}else{
					MyLogger.Log(MessageType.Debug, "FtpReplyCode is not positive. A error has occured.");
					setHasErrorOccured(true);
					testResultStore.addAndMergeTestStep(new SingleTestInformation(testStep, logMessage));
				}
			
			}else{
				MyLogger.Log(MessageType.Debug, "FtpReplyCode not available. FTPClient is null.");
			}
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error logging FTP reply code!");
			testResultStore.addAndMergeTestStep(new SingleTestInformation(testStep, "Could not even read the ftp reply code"));
		}
	}
	/**
	 * Connects using only the source url's domain, so both urls have to name the same server; both
	 * are cut to server paths and renamed there. Returns false and sets the error flag when
	 * blocked, refused or failed after the retry.
	 */
	@Override
	public boolean RenameFile(String fileUrl, String newFileUrl,String user, String password)
	{
		if(_ftpClient==null || !_ftpClient.isConnected())
		{
			CreateConnection(GetCorrectURLDomain(fileUrl), user, password); //use the correct domain url (excluding the custom path)
		}
		
		boolean success = false;
		if(!_hasErrorOccured){
			MyLogger.Log(MessageType.Debug,"FTP Reanaming Old URL" + fileUrl);
			MyLogger.Log(MessageType.Debug,"FTP Reanaming New URL:" + newFileUrl);
			try{
				//use the correct path url (excluding the domain)
				String filePath = GetCorrectFilePath(fileUrl);
				String newfilePath = GetCorrectFilePath(newFileUrl);
				//set active mode or passiv mode etc
				SetConnectionMode();
				
				success = _ftpClient.rename(filePath, newfilePath);
				LogLastReplayCode(TestStep.RenamingFile);
			}catch(Exception e)
			{
				if(!IsInConnectionFallBackMode())
				 {
					 MyLogger.Log(e, "Error during FTP file rename (passive mode). Retrying in active mode!");
					 SetToConnectionFallBackModeAndReset();
					 success = RenameFile(fileUrl,newFileUrl, user, password);
				 }else{
					 MyLogger.Log(e, "Error during FTP file rename (tried active and passive mode). Giving up!");
					 setHasErrorOccured(true);
					 testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.RenamingFile, "Error during FTP file rename (tried active and passive mode). Giving up! Details: "+e.getLocalizedMessage()));
				 }
					 
			}finally{
				if(success)
				{
					MyLogger.Log(MessageType.Debug, "FTP file rename sucessfull.");
				}else{
					MyLogger.Log(MessageType.Debug, "FTP file rename failed.");
					setHasErrorOccured(true);
					
				}
			}
		}else{
		MyLogger.Log(MessageType.Error, "Errors have occured before will not execute FTP File rename.");
			
		}
		return success;
	}
	/**
	 * Clears the flag, restores passive mode and drops the client so the next operation builds a
	 * fresh connection; a caller that wants the fallback must set the mode after this call.
	 */
	private void ResetConnection()
	{
		Disconnect();
		_hasErrorOccured = false;
		this._connectionMode = ConnectionMode.passive;
		this._ftpClient = null;
	}
	/**
	 * The client's passive or active setting applies to data connections opened afterwards, so
	 * each operation calls this right before its command.
	 */
	private void SetConnectionMode()
	{
		if(this._ftpClient != null)
		{
			if(this._connectionMode == ConnectionMode.passive)
			{
				_ftpClient.enterLocalPassiveMode();
				MyLogger.Log(MessageType.Debug,"Connection mode is set to passiv!");
			}else{
				_ftpClient.enterLocalActiveMode();
				MyLogger.Log(MessageType.Debug,"Connection mode is set to active!");
			}
			
		}
	}
	/**
	 * The mode must be assigned after ResetConnection, which sets it back to passive; swapping the
	 * two steps would retry in passive mode and recurse without end.
	 */
	private void SetToConnectionFallBackModeAndReset()
	{
		try{
			MyLogger.Info("Resetting connection!");
			ResetConnection();
			this._connectionMode = this._connectionFallbackMode;
		}catch(Exception e)
		{
			MyLogger.Log(e, "Error resetting the connection for fallback mode!");
			//TODO: Maybe forward exception
			_hasErrorOccured = true;
		}
	}
	
	/**
	 * Clears earlier step results, then either downloads url and validates its lines with compare,
	 * or, with no compare, only opens a new connection and logs in. The error flag is not cleared
	 * here, so an earlier failure still blocks the download.
	 */
	@Override
	public GeneralTestResult TestConnection(String url, String user, String password,DownloadContentCompare compare)
	{
		//clear old steps
		this.testResultStore.ClearOldSteps();
		if(compare != null)
		{
			ArrayList<String> downloadedData = this.DownloadFromUrl(url, user, password);
			if(compare != null && downloadedData != null)
			{
				boolean errorDetails = compare.checkIfContainsRequiredInfo(downloadedData);
				testResultStore.addAndReplaceTestStep(new SingleTestInformation(TestStep.ValidateDownloadedData, errorDetails));
			}
		}else{
			this.CreateConnection(GetCorrectURLDomain(url), user, password); //use the correct domain url (excluding the custom path)
		}
		

		return this.testResultStore;
	}
	
	/**
	 * Stores info as the file at the url's path. Returns true only when storeFile reports success,
	 * either directly or on the retry; otherwise the error flag is set.
	 */
	@Override
	public boolean UploadToUrl(String url, String user, String password,String info)
	{
		MyLogger.Log(MessageType.Info,"Start upload (FTP) to following url:" + url);
		MyLogger.Log(MessageType.Debug, "Uploading:" + info);
		if(_ftpClient==null || !_ftpClient.isConnected())
		{
			CreateConnection(GetCorrectURLDomain(url), user, password); //use the correct domain url (excluding the custom path)
		}
		
		boolean success = false;
		if(!_hasErrorOccured){
			try{
				//use the correct path url (excluding the domain)
				String filePath = GetCorrectFilePath(url);
				//set active mode or passiv mode etc
				SetConnectionMode();
				_ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
				// getBytes uses the platform's default charset, unlike the UTF-8 reader used for
				// downloads.
				InputStream inputStream = new ByteArrayInputStream(info.getBytes());
				
				success = _ftpClient.storeFile(filePath, inputStream);
				LogLastReplayCode(TestStep.UpdateData);
				inputStream.close();
			}catch(Exception e)
			{
				// Records the reply to the failed command under a null step before deciding
				// whether to retry.
				LogLastReplayCode(null);
				if(!IsInConnectionFallBackMode())
				 {
					 MyLogger.Log(e, "Error during FTP file upload (passive mode). Retrying in active mode!");
					 SetToConnectionFallBackModeAndReset();
					 success = UploadToUrl(url, user, password, info);
				 }else{
					 MyLogger.Log(e, "Error during FTP file upload (tried active and passive mode). Giving up!");
					 setHasErrorOccured(true);
					 testResultStore.addAndMergeTestStep(new SingleTestInformation(TestStep.UpdateData, "Error during FTP file upload (tried active and passive mode). Giving up! Details: "+e.getLocalizedMessage()));
				 }
					 
			}finally{
				if(success)
				{
					MyLogger.Log(MessageType.Debug, "FTP file upload sucessfull:"+url);
				}else{
					MyLogger.Log(MessageType.Debug, "FTP file upload failed:"+url);
					setHasErrorOccured(true);

				}
			}
		}else{
			MyLogger.Log(MessageType.Error, "Errors have occured before will not execute FTP File upload.");
		}
		return success;
	}
	
}
