/*
 * Downloads calendar data over HTTP via a client from HTTPFactory, records the download in the
 * sync state storage and returns the lines, the client's error flag and the server certificate
 * fingerprint. Sync stores the DBWebiCalEntry in a field before delegating to the base class so
 * the private download can pass it to HTTPFactory. A missing WebiCal gives an empty result flagged
 * as an error.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.networksync.HTTPFactory;
import com.misario.statistics.SyncStatisticsOptimizedServerToClient;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;
import com.draritra.Tuple;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.ArrayList;
import java.util.List;

public class SimpleHTTPServerToClient extends BaseSimpleSyncServerToClient {

	public SimpleHTTPServerToClient(boolean allSync) {
		super(allSync);
	}
	/**
	 * Set only by Sync; if a download runs without it, HTTPFactory receives null.
	 */
	private DBWebiCalEntry webiCalForSync = null;
	

	private SimpleDownloadResult DownloadCalendarData(String localUri, String userName, String password, DatabaseId configId)
	{
		IHTTPAccess http = HTTPFactory.getHTTPAccess(this.webiCalForSync);
		List<String> calendarData = http.DownloadTextFromUrl(localUri, userName, password);
		// Read right after the download so it belongs to this request; it is attached to the
		// result below.
		String fingerPrint = http.getLastOperationServerCertFingerprint();
				
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		// Recorded whether or not the download succeeded.
		syncStateStorage.addSyncStateDownload(http, configId);
		
		SimpleDownloadResult result = new SimpleDownloadResult(calendarData, http.get_haveErrorsOccured());
		result.setMostRecentFingerprint(fingerPrint);
		
		return result;
	}



	@Override
	public SimpleDownloadResult DownloadCalendarData(WebiCal currentWebiCal, DatabaseId configId) {
		if (currentWebiCal == null)
		{
			return new SimpleDownloadResult(new ArrayList<String>(), true);
		}
		return DownloadCalendarData(currentWebiCal.getURL(), currentWebiCal.getUsername(), currentWebiCal.getPassword(), configId);
	}
	
	@Override
	public Tuple<SyncStatisticsOptimizedServerToClient, List<VTodoContainer>> Sync(
			DBWebiCalEntry appAppointmentEntry) {
		// Must be stored before super.Sync so downloads during that sync use the entry's HTTP
		// settings.
		this.webiCalForSync = appAppointmentEntry;
		return super.Sync(appAppointmentEntry);
	}
}
