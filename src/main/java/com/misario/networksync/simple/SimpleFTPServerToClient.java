/*
 * Downloads calendar data from an FTP server using a client from FTPClientFactory, records the
 * download in the sync state storage and returns the lines together with the error flag and the
 * server certificate fingerprint. The public override rejects a missing WebiCal with an empty,
 * error-flagged result and otherwise passes its URL and credentials on.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.talbenia.nonewebdav.helper.FTPClientFactory;
import com.talbenia.nonewebdav.helper.IFTPAccess;

import java.util.ArrayList;

public class SimpleFTPServerToClient extends BaseSimpleSyncServerToClient {

	public SimpleFTPServerToClient(boolean allSync) {
		super(allSync);
	}
	

	/**
	 * Error flag and fingerprint are read right after the download, before the sync state is
	 * stored and the connection closed, so both describe this download.
	 */
	private SimpleDownloadResult DownloadCalendarData(String localUri, String userName, String password, DatabaseId configId)
	{

		IFTPAccess ftp = FTPClientFactory.GetFTPClient();
		
		ArrayList<String> calendarData = ftp.DownloadFromUrl(localUri, userName, password);
		boolean hasErrors = ftp.getHasErrorOccured();
		String fingerPrint = ftp.getLastOperationServerCertFingerprint();
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		syncStateStorage.addSyncStateDownload(ftp, configId);
		
		// The client is disconnected on every path through this method, after its state has been
		// handed to the sync state storage.
		ftp.Disconnect();
		
		SimpleDownloadResult result = new SimpleDownloadResult(calendarData, hasErrors);
		// The fingerprint travels with the result so callers can see which certificate the server
		// presented.
		result.setMostRecentFingerprint(fingerPrint);
		
		return result;
	}



	@Override
	public SimpleDownloadResult DownloadCalendarData(WebiCal currentWebiCal, DatabaseId configId) {
		if (currentWebiCal == null)
		{
			return new SimpleDownloadResult(new ArrayList<String>(), true);
		}
		return this.DownloadCalendarData(currentWebiCal.getURL(), currentWebiCal.getUsername(), currentWebiCal.getPassword(), configId);
	}

}
