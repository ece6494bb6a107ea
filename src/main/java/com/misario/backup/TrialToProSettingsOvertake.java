/*
 * Provides the app-specific parts that the shared trial-to-pro settings transfer needs: the mime
 * type of the settings backup file, the file provider authority and storage access, the
 * preferences to save or restore, and the date string for file names. The context, preferences,
 * date and event hub are all read from the AppState singleton at call time. This means they
 * reflect whatever AppState holds when the base class calls them. State events go to the app's
 * event hub, and each restored setting is published as a notification carrying its key and value.
 */
package com.misario.backup;

import android.content.Context;
import android.content.SharedPreferences;

import com.misario.appstate.AppState;
import com.misario.localfilesystem.NovelAppSpecificStorageAccess;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.notify.RestoredSettingNotify;
import com.valvolia.backup.BaseTrialToProSettingsOvertake;
import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;
import com.valvolia.calendarcontactsyncui.storage.annoyinggoogle.BaseNovelStorageAccess;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.EGlobalApplicationState;
import com.valvolia.userinfo.IApplicationState;

public class TrialToProSettingsOvertake extends BaseTrialToProSettingsOvertake {

	@Override
	protected EStorageMimeType getBackupSettingsMimeType() {
		return EStorageMimeType.TrialToProSettingsBackup;
	}

	@Override
	protected String fileProviderAuthority() {
		return NovelAppSpecificStorageAccess.getFileProviderAuthority();
	}

	@Override
	protected void fireApplicationState(ApplicationStateEvent stateEvent) {
		AppState.getInstance().getAppEvents().fireApplicationState(stateEvent);
	}

	@Override
	public SharedPreferences getAppPreferences() {
		return AppState.getInstance().getSettings().getPreferences();
	}

	@Override
	protected IApplicationState getBackupAppSettingsState() {
		return EGlobalApplicationState.BackupAppSettings;
	}

	@Override
	protected String GetDateForFileName() {
		return AppState.getInstance().getSettings().GetDateForFileName();
	}

	@Override
	protected Context getApplicationContext() {
		return AppState.getInstance().getApplicationContext();
	}

	@Override
	protected BaseNovelStorageAccess getStorageManager() {
		// A new storage accessor is created on every call instead of being kept in a field.
		return new NovelAppSpecificStorageAccess();
	}

	@Override
	protected void publishRestoredSettingNotify(String key, String value) {
        AppOperationNotificationPublisher.PUBLISH().publishNotification(new RestoredSettingNotify(key, value));
	}
}
