package com.misario.localfilesystem;

import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.INovelStorageAccess;

/** The app's own file storage: app folder, local files and Storage Access Framework documents. */
public interface IAppInternalStorageManager extends INovelStorageAccess {
}
