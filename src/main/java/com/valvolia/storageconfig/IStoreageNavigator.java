/*
 * Common navigation contract for browsing local, FTP or WebDAV storage: list the current place,
 * step into a directory, step back, and report the path.
 */
package com.valvolia.storageconfig;

public interface IStoreageNavigator {
	boolean canGoBackupMore();
	StoreageElement[] getStoreageElements();
	String getCurrentPath();
	void moveBack();
	void moveTo(StoreageElement se);
}
