/*
 * Sets up the shared file-selection screen for calendar files. It supplies the
 * analysing-file-system state, the storage from StorageFactory, the calendar MIME type, the
 * calendar sync strategy and the File sync mode. It also allows only a single selection and names
 * ActivityWebiCalNonCalDAVConfig as the class for the professional configuration.
 */
package com.misario.activities.newui;

import com.misario.activities.newui.support.CalSyncActivityStrategy;
import com.misario.displaystates.ApplicationState;
import com.misario.localfilesystem.StorageFactory;
import com.valvolia.activities.base.IActivityStrategy;
import com.valvolia.activities.impl.BaseActivityModernStorageFileSelection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;
import com.valvolia.userinfo.IApplicationState;

public class ActivityModernStorageFileSelection extends BaseActivityModernStorageFileSelection {

    @Override
    protected IApplicationState getAnalysingFileSystemApplicationState() {
        return ApplicationState.AnalysingFileSystem;
    }

    @Override
    protected INovelStorageAccess getStorage() {
        // A storage instance is fetched from the factory on each call rather than held in this
        // activity.
        return StorageFactory.getStorage();
    }

    @Override
    protected EStorageMimeType getRelevantMimeType() {
        return EStorageMimeType.CalendarFile;
    }

    @Override
    public IActivityStrategy getActivityStrategy() {
        return new CalSyncActivityStrategy();
    }

    @Override
    protected ESyncMode getSyncModeToConfigure() {
        return ESyncMode.File;
    }

    @Override
    protected Class<ActivityWebiCalNonCalDAVConfig> getProfessionalConfigActivityClass() {
        return ActivityWebiCalNonCalDAVConfig.class;
    }

    @Override
    protected boolean supportMultiSelect() {
        // Only one file can be selected here.
        return false;
    }
}
