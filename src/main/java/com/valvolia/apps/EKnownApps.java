package com.valvolia.apps;

import com.valvolia.calendarcontactsyncui.storage.EStorageMimeType;

public enum EKnownApps {
	/**
	 * calendar app, used for directory names! value should not be changed, or do so
	 * with care!
	 */
	CalendarSync("CalendarSync", EStorageMimeType.NormalWebiCalBackup),

	/**
	 * online contact backup, used for directory names! value should not be changed,
	 * or do so with care!
	 */
	ContactSync("ContactSync", EStorageMimeType.NormalWebContactBackup);

	public final String appFolderName;
	public final EStorageMimeType normalOnlineConfigBackupType;

	EKnownApps(String appFolderName, EStorageMimeType normalOnlineConfigBackupType) {
		this.appFolderName = appFolderName;
		this.normalOnlineConfigBackupType = normalOnlineConfigBackupType;
	}
}
