/*
 * Downloads calendar data by reading a text file from the app's storage manager at the Uri given
 * by the WebiCal's URL, and records the download in the sync state storage. A missing WebiCal
 * gives an empty result flagged as an error without touching storage.
 */
package com.misario.networksync.simple;

import android.net.Uri;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.StorageFactory;
import com.valvolia.networkmanagement.SimpleDownloadResult;
import com.valvolia.syncstate.SyncStateStorage;
import com.draritra.DatabaseId;
import com.draritra.SingleValueResult;

import java.util.ArrayList;
import java.util.List;

public class SimpleCloudServerToClient extends BaseSimpleSyncServerToClient {

	public SimpleCloudServerToClient(boolean createArchiveData) {
		super(createArchiveData);
	}
	
	
	@Override
	public SimpleDownloadResult DownloadCalendarData(WebiCal currentWebiCal, DatabaseId configId)
	{
		if (currentWebiCal == null)
		{
			return new SimpleDownloadResult(new ArrayList<String>(), true);
		}
		
		IAppInternalStorageManager cloudStorage = StorageFactory.getStorage();
		SingleValueResult<List<String>> fileDownloadResult = cloudStorage.readTextFile(Uri.parse(currentWebiCal.getURL()));
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		// Recorded whether or not the read succeeded, since the storage manager is passed in to
		// describe the attempt.
		syncStateStorage.addSyncStateDownload(cloudStorage, configId);
		
		// Lines and error flag are copied straight from the storage read result.
		return new SimpleDownloadResult(fileDownloadResult.getResult(), fileDownloadResult.haveErrorsOccured());
	}

}
