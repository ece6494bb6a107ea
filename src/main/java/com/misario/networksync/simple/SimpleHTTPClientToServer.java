/*
 * Uploads calendar data over HTTP via a client from HTTPFactory and records the upload in the sync
 * state storage. Sync stores the DBWebiCalEntry in a field before delegating to the base class,
 * and the upload reads that field to pick the HTTP client and to detect a Kronolith provider. In
 * archive mode the target URL gets a suffix built from the settings' archive mode file name
 * extension.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.networksync.HTTPFactory;
import com.misario.statistics.SyncStatisticsOptimizedClientToServer;
import com.valvolia.activities.datatypes.EWebDavProvider;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;
import com.talbenia.nonewebdav.helper.IHTTPAccess;

import java.util.List;

public class SimpleHTTPClientToServer extends BaseSimpleSyncClientToServer {

	public SimpleHTTPClientToServer(List<VTodoContainer> vTodoContainers) {
		super(vTodoContainers);
	}

	/**
	 * Set only by Sync; while it is null the Kronolith check is false and HTTPFactory receives
	 * null.
	 */
	private DBWebiCalEntry webiCalForSync = null;
	
	/**
	 * For example "cal.ics" with archive mode on becomes "cal.ics_" followed by the extension;
	 * with it off the URL is returned unchanged.
	 */
	private String adaptUrlForAchiveMode(String url, boolean archiveMode)
    {
		if (!archiveMode)
			return url;
	
		return url + "_" + AppState.getInstance().getSettings().GetArchiveModeFileNameExtension();
    }
	
	@Override
	public SyncStatisticsOptimizedClientToServer Sync(
			DBWebiCalEntry appAppointmentEntry) {
		// Must be stored before super.Sync runs so that any upload during that sync sees the
		// current entry.
		this.webiCalForSync = appAppointmentEntry;
		return super.Sync(appAppointmentEntry);
	}
	

	private boolean UploadCalendarDataToServer(String localUri, String userName, String password, String calendarCotents, boolean archiveMode, DatabaseId configId)
	{
		// Kronolith is only detected when the entry has a WebiCal whose provider is Kronolith; the
		// flag is passed to UploadToUrl.
		boolean kronolith = false;
		if (this.webiCalForSync != null && this.webiCalForSync.getHasWebiCal() && this.webiCalForSync.getWebiCal().getWebDavProvider() == EWebDavProvider.Kronolith)
		{
			kronolith = true;
		}
		
		localUri = this.adaptUrlForAchiveMode(localUri, archiveMode);
		
		IHTTPAccess http = HTTPFactory.getHTTPAccess(this.webiCalForSync);
		
		http.UploadToUrl(localUri, userName, password, calendarCotents, kronolith);
		
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		syncStateStorage.addSyncStateUpload(http, configId);
		
		// Returns the client's error flag, so true means the upload failed.
		return http.get_haveErrorsOccured();
	}
	


	@Override
	protected boolean shouldAlwaysSync() {
		return false;
	}



	@Override
	public boolean UploadCalendarDataToServer(WebiCal currentWebiCal, String calendarData,
			boolean isArchiveMode, DatabaseId configId) {
		// With no WebiCal configured nothing is uploaded and false is returned.
		if (currentWebiCal == null)
		{
			return false;
		}
		return UploadCalendarDataToServer(currentWebiCal.getURL(), currentWebiCal.getUsername(), currentWebiCal.getPassword(), calendarData, isArchiveMode, configId);
	}
	
	
}
