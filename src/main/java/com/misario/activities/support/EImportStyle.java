package com.misario.activities.support;

/**
 * How to import a specific calendar?
 */
public enum EImportStyle {
	/**
	 * Don't import this calendar at all.
	 */
	DontImport,
	/**
	 * The old appointments should be deleted from the calendar and the new one will be inserted.
	 */
	ImportRemoveOld,
	/**
	 * Update all appointment that already exists and leave all others unchanged.
	 */
	ImportAndUpdateDontRemove

}
