/*
 * Lists the application's global states and compares any two IApplicationState values by name, so
 * states from different enums can match.
 */
package com.valvolia.userinfo;

import com.valretor.StringUtilsNew;

public enum EGlobalApplicationState implements IApplicationState {
	ImportAllData, ParsingDataFile, HandleAllConfigs, BackupWebConfigs, RestoreWebConfigs, BackupAppSettings, RestoreAppSettings, CheckingLicense, ReadingData;

	public static boolean isEquals(IApplicationState one,
			IApplicationState other) {
		// Either side being null yields false, even when both are null.
		if (one != null && other != null) {
			return StringUtilsNew.EqualsIgnoreNull(one.name(), other.name());
		}

		return false;
	}
}
