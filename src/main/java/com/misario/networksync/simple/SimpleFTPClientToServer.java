/*
 * Uploads calendar data to an FTP server through FTPServerClientToServerHelper and records the
 * upload in the sync state storage for the configuration. The public override takes URL and
 * credentials from the WebiCal and delegates to the private helper.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.valvolia.network.FTPServerClientToServerHelper;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;

import java.util.List;

public class SimpleFTPClientToServer extends BaseSimpleSyncClientToServer {

	public SimpleFTPClientToServer(List<VTodoContainer> vTodoContainers) {
		super(vTodoContainers);
	}

	/**
	 * Returns the helper's uploadDataToServer result as is; the helper is also handed to the sync
	 * state storage afterwards.
	 */
	private boolean UploadCalendarDataToServer(String localUri, String userName, String password, String calendarCotents, boolean archiveMode, DatabaseId configId)
	{
		// The archive mode file name extension from the settings is given to the helper, which
		// receives the archive mode flag with the upload.
		String fingerPrint = AppState.getInstance().getSettings().GetArchiveModeFileNameExtension();
		FTPServerClientToServerHelper serverToClientHelper = new FTPServerClientToServerHelper(fingerPrint);
		boolean isSuccess = serverToClientHelper.uploadDataToServer(localUri, userName, password, calendarCotents, archiveMode);
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		syncStateStorage.addSyncStateUpload(serverToClientHelper, configId);
		
		return isSuccess;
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
