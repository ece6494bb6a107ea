/*
 * An interface that adds no members, giving this app its own type for the shared storage-manager
 * contract.
 */
package com.misario.localfilesystem;

import com.valvolia.calendarcontactsyncui.storage.IBaseExternalStorageManager;

public interface IExternalStorageManager extends IBaseExternalStorageManager {
}
