/*
 * Writes calendar data to the local file system through LocalFileClientToServerHelper using the
 * app's storage manager and the calendar file mime type, then records the upload in the sync state
 * storage. A missing WebiCal returns false without writing.
 */
package com.misario.networksync.simple;

import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.localfilesystem.IAppInternalStorageManager;
import com.misario.localfilesystem.StorageFactory;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.network.LocalFileClientToServerHelper;
import com.valvolia.syncstate.SyncStateStorage;
import com.norbevik.parser.parentcontainer.VTodoContainer;
import com.draritra.DatabaseId;

import java.util.List;

public class SimpleLocalFileClientToServer extends
		BaseSimpleSyncClientToServer {

	public SimpleLocalFileClientToServer(List<VTodoContainer> vTodoContainers) {
		super(vTodoContainers);
	}
	

	@Override
	public boolean UploadCalendarDataToServer(WebiCal currentWebiCal, String calendarData,
			boolean isArchiveMode, DatabaseId configId) {
		
		if (currentWebiCal == null)
		{
			return false;
		}
		
		
		IAppInternalStorageManager storageMgmt = StorageFactory.getStorage();
		String fingerPrint = AppState.getInstance().getSettings().GetArchiveModeFileNameExtension();
		// The helper gets the archive mode file name extension from the settings together with the
		// storage manager it writes through.
		LocalFileClientToServerHelper serverToClientHelper = new LocalFileClientToServerHelper(fingerPrint, storageMgmt, EStorageMimeType.CalendarFile);
		// Target location and config name both come from the WebiCal; the archive flag is passed
		// along unchanged.
		boolean isSuccess = serverToClientHelper.uploadDataToFileSystem(currentWebiCal.getURL(), currentWebiCal.getConfigName(), calendarData, isArchiveMode);
		
		SyncStateStorage syncStateStorage = new SyncStateStorage(AppState.getInstance().getApplicationContext());
		// Recorded after the write whatever its outcome; the returned value is the helper's
		// result.
		syncStateStorage.addSyncStateUpload(storageMgmt, configId);
		
		return isSuccess;
	}
	

	@Override
	protected boolean shouldAlwaysSync() {
		return false;
	}
	
}
