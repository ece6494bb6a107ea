package com.valvolia.backup;

public class SyncAccountBackupState {

	/**
	 * name of the sync account used.
	 */
	private final String syncAccountNameUsed;

	/**
	 * specifies if the sync account was found on the device.
	 */
	private final boolean syncAccountWasFoundOnDevice;

	public SyncAccountBackupState(final String syncAccountNameUsed, final boolean syncAccountWasFoundOnDevice) {
		this.syncAccountNameUsed = syncAccountNameUsed;
		this.syncAccountWasFoundOnDevice = syncAccountWasFoundOnDevice;
	}

	public String getSyncAccountNameUsed() {
		return this.syncAccountNameUsed;
	}

	public boolean isSyncAccountWasFoundOnDevice() {
		return this.syncAccountWasFoundOnDevice;
	}
}
