/*
 * Fills in the WebiCal-specific parts of a shared backup and restore screen: activity strategy,
 * the application state shown while scanning the file system, storage access, and backup mime
 * type. It also supplies the list of file extensions to offer and passes the chosen files to
 * BackupRestoreUserAction.
 */
package com.misario.activities.newui;

import android.net.Uri;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.displaystates.ApplicationState;
import com.misario.localfilesystem.StorageFactory;
import com.misario.useraction.BackupRestoreUserAction;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityComplexConfigBackupRestore;
import com.valvolia.activities.support.EBackupComplexDataSourceConfigs;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.IApplicationState;
import com.draritra.Tuple;

import java.util.ArrayList;
import java.util.List;

public class ActivityWebiCalBackupRestore extends BaseActivityComplexConfigBackupRestore {
	

	@Override
    public IActivityStrategy getActivityStrategy()
    {
    	return new CalSyncActivityStrategy();
    }
	
	@Override
	protected IApplicationState getAnalysingFileSystemApplicationState() {
		return ApplicationState.AnalysingFileSystem;
	}

	@Override
	protected List<Tuple<String, EBackupComplexDataSourceConfigs>> getFileExtensionsForComplexConfigsExportFiles() {
				// There is one entry, pairing the main extension of getRelevantMimeType with
				// NormalBackup, so the offered extension always follows the mime type.
				List<Tuple<String,EBackupComplexDataSourceConfigs>> settingFileExtensions = new ArrayList<Tuple<String,EBackupComplexDataSourceConfigs>>();
				settingFileExtensions.add(new Tuple<String,EBackupComplexDataSourceConfigs>(getRelevantMimeType().MAIN_FILE_EXTENSION,EBackupComplexDataSourceConfigs.NormalBackup));
				
				return settingFileExtensions;
	}

	@Override
	protected INovelStorageAccess getStorage() {
		return StorageFactory.getStorage();
	}

	@Override
	protected EStorageMimeType getRelevantMimeType() {
		return EStorageMimeType.NormalWebiCalBackup;
	}

	@Override
	protected void restoreTrialToProAndNormalBackups(List<Tuple<Uri, EBackupComplexDataSourceConfigs>> mixedSelectedFilesToRestore) {
		// The whole list of Uri and config-kind pairs goes to a single restore call.
		new BackupRestoreUserAction().RestoreWebiCalsMixed(mixedSelectedFilesToRestore);
	}

	@Override
	protected boolean supportMultiSelect() {
		// Multi-select is on, so the restore list can hold several files.
		return true;
	}

}
