/*
 * Supplies the calendar-specific parts of a shared file list screen: the activity strategy, the
 * calendar file mime type, the storage from StorageFactory, the application state shown while the
 * file system is analysed, and the screen for creating network configurations. Chosen files go to
 * ParseUserAction.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.displaystates.ApplicationState;
import com.misario.localfilesystem.StorageFactory;
import com.misario.useraction.ParseUserAction;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityFileList;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.FileComplex;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.IApplicationState;

import java.util.List;

/**
 * Lists the calendar files (.ics/.vcs) on the device and parses the selected ones for the manual import.
 */
public class ActivityCalendarFileList extends BaseActivityFileList {

	@Override
	public IActivityStrategy getActivityStrategy() {
		return new CalSyncActivityStrategy();
	}

	@Override
	protected void parseFile(List<FileComplex> filesForParase) {
		// The whole selection goes to ParseUserAction in one call, as the list the base screen
		// collected.
		new ParseUserAction().ParseSelectedCalendarFiles(filesForParase);
	}

	@Override
	protected Class getActivityClassToCreateNetworkConfigs() {
		return ActivityWebiCalCreationEntryPoint.class;
	}

	@Override
	protected IApplicationState getAnalysingFileSystemApplicationState() {
		return ApplicationState.AnalysingFileSystem;
	}

	@Override
	protected EStorageMimeType getRelevantMimeType() {
		return EStorageMimeType.CalendarFile;
	}

	@Override
	protected boolean supportMultiSelect() {
		// Several files can be picked at once and reach parseFile together.
		return true;
	}

	@Override
	protected INovelStorageAccess getStorage() {
		// The storage comes from StorageFactory on each call rather than being kept by this
		// activity.
		return StorageFactory.getStorage();
	}
}
