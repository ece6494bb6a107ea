/*
 * Downloads the raw text lines of one web calendar entry, picking the transport from the entry's
 * connection type: CalDAV, HTTP, FTP, a local file or cloud storage. DownloadWebiCal is the only
 * public entry point and dispatches to one private method per type. Each network path packs the
 * lines, an error flag and the originating entry into a DownloadResult. The CalDAV, HTTP, FTP and
 * cloud paths also record the client's outcome through SyncStateStorage under the entry's database
 * id. An entry without an assigned calendar is rejected before any connection is made.
 */
package com.misario.networksync;

import android.net.Uri;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.StorageFactory;
import com.misario.networksync.caldav.CalDAVHelper;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.networkmanagement.DownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.SingleValueResult;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

public class VEventNetworkAccess {
	//Downloads information based on CalDAV access
	private DownloadResult DownloadCardDAVWebContactComplete(DBWebiCalEntry dbWebContact) {
		// The CalDAV path hands everything to CalDAVHelper, which opens its own connection,
		// records the sync state and sets the certificate fingerprint itself.
		CalDAVHelper helper = new CalDAVHelper();
		return helper.DownloadCalDavDataComplete(dbWebContact);
	}
	
	//Download information from the specified url via FTP
	private DownloadResult DownloadFTPWebContact(DBWebiCalEntry dbWebContact){
		ArrayList<String> result = new ArrayList<>();
		IFTPAccess ftpClient = FTPClientFactory.GetFTPClient();
		
		WebiCal webContact = dbWebContact.getWebiCal();
		result = ftpClient.DownloadFromUrl(webContact.getURL(), 
											webContact.getUsername(), 
											webContact.getPassword());
		// The error flag and the sync state are taken from the client before Disconnect is called,
		// while the certificate fingerprint is read after it.
		boolean haveErrorsOccured = ftpClient.getHasErrorOccured();
		new SyncStateStorage(AppState.getInstance().getApplicationContext())
					.addSyncStateDownload(ftpClient, dbWebContact.getDatabaseId());
		ftpClient.Disconnect();
		DownloadResult<DBWebiCalEntry> toReturn = new DownloadResult<DBWebiCalEntry>(result, haveErrorsOccured, dbWebContact);
		toReturn.setMostRecentFingerprint(ftpClient.getLastOperationServerCertFingerprint());
		return toReturn;
	}
	
	private DownloadResult DownloadHTTPWebContact(DBWebiCalEntry dbWebContact){
        // HTTPFactory picks the HTTP client from the whole entry, not only from its URL. Unlike
        // the FTP path, no disconnect step follows.
        IHTTPAccess httpClient = HTTPFactory.getHTTPAccess(dbWebContact);
		WebiCal webContact = dbWebContact.getWebiCal();
		List<String> result = httpClient.DownloadTextFromUrl(webContact.getURL(),
                                                            webContact.getUsername(),
                                                            webContact.getPassword());
		boolean haveErrorsOccured = httpClient.get_haveErrorsOccured();
		DownloadResult<DBWebiCalEntry> toReturn = new DownloadResult<DBWebiCalEntry>(result, haveErrorsOccured, dbWebContact);
		toReturn.setMostRecentFingerprint(httpClient.getLastOperationServerCertFingerprint());
		new SyncStateStorage(AppState.getInstance().getApplicationContext())
					.addSyncStateDownload(httpClient, dbWebContact.getDatabaseId());
		return toReturn;
	}
	
	/**
	 * Download cloud based text file via url and apps
	 * identification layer connection model
	 */
	private DownloadResult DownloadCloudWebContact(DBWebiCalEntry dbWebContact){
		WebiCal webCal = dbWebContact.getWebiCal();
		IAppInternalStorageManager manager = StorageFactory.getStorage();
		// The stored URL string is parsed as an Android Uri and read through the app storage
		// manager rather than a network client.
		SingleValueResult<List<String>> downloadResult = manager.readTextFile(Uri.parse(webCal.getURL()));

		SyncStateStorage syncStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		syncStorage.addSyncStateDownload(manager, dbWebContact.getDatabaseId());

		// No certificate fingerprint is set on this result, since no TLS connection is involved.
		return new DownloadResult<DBWebiCalEntry>(downloadResult.getResult(), downloadResult.haveErrorsOccured(), dbWebContact);
	}
	
	/**
	 * Returns null when the connection type matches none of the five handled modes.
	 */
	public DownloadResult DownloadWebiCal(DBWebiCalEntry dbWebContact){
		DownloadResult downloadedContent = null;
		WebiCal webCal = dbWebContact.getWebiCal();
		if(webCal.get_hasAssignedCalendar() == false){
			MyLogger.Error("One way webical did not have a appropriate existing calendar assigned! Stopping download with error!");
			// Fails fast with an empty line list flagged as an error, so callers get the same
			// result shape as a failed download.
			return new DownloadResult<DBWebiCalEntry>(new ArrayList<String>(), true, dbWebContact);
		}
		if(webCal.getConnectionType() == ESyncMode.CalDAV){
			downloadedContent = DownloadCardDAVWebContactComplete(dbWebContact);
		}else if (webCal.getConnectionType() == ESyncMode.HTTP){
			downloadedContent = DownloadHTTPWebContact(dbWebContact);
		}else if (webCal.getConnectionType() == ESyncMode.FTP){
			downloadedContent = DownloadFTPWebContact(dbWebContact);
        }else if(webCal.getConnectionType() == ESyncMode.File) {
			// File mode is served by LocalFileNetworkFake, and no sync state is recorded in this
			// class for it.
			downloadedContent = new LocalFileNetworkFake().DownloadLocalFileContent(dbWebContact);
        }else if(webCal.getConnectionType() == ESyncMode.Cloud){
			downloadedContent = DownloadCloudWebContact(dbWebContact);
		}
		return downloadedContent;
	}	
}
