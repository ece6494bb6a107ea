/*
 * Uploads calendar data by writing it to the app's storage manager instead of a network server,
 * then records the upload in the sync state storage for the given configuration. The public
 * override unpacks the WebiCal's URL and credentials and hands them to the private helper, which
 * only uses the URL.
 */
package com.misario.networksync.simple;

import android.net.Uri;

import com.ixvelor.ByteUtils;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.StorageFactory;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.EWriteFileMode;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;

import java.util.List;

public class SimpleCloudClientToServer extends BaseSimpleSyncClientToServer {

	public SimpleCloudClientToServer(List<VTodoContainer> vTodoContainers) {
		super(vTodoContainers);
	}
	
	/**
	 * Returns true when writing failed or an exception occurred; archive mode only produces a
	 * warning and the file is still written to the same Uri.
	 */
	private boolean UploadCalendarDataToServer(String localUri, String userName, String password, String calendarCotents, boolean archiveMode, DatabaseId configId)
	{
		if (archiveMode)
		{
			MyLogger.Warn("Archive mode not supported for cloud mode!");
		}
		
		boolean hasErrors = false;
		try
		{
			
			IAppInternalStorageManager cloudStorage = StorageFactory.getStorage();
			// The text is turned into bytes and written in overwrite mode, replacing any previous
			// contents at that Uri.
			hasErrors = cloudStorage.writeFile(ByteUtils.fromToArray(calendarCotents), Uri.parse(localUri), EWriteFileMode.Overwrite).haveErrorsOccured();
			
			SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
			// Runs after the write even when it reported errors, so the sync state reflects every
			// attempt.
			syncStateStorage.addSyncStateUpload(cloudStorage, configId);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error uploading cloud to following URL:" + localUri);
			hasErrors = true;
		}
		return hasErrors;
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
