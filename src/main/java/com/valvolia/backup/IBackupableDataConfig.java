package com.valvolia.backup;

import java.io.Serializable;

/**
 * interface for objects that are to be exported.
 */
public interface IBackupableDataConfig<DeviceDataStorage> extends Serializable {

	/**
	 * indicates that the complex config has a password set.
	 */
	boolean hasPassword();

	/**
	 * reports if the data config is valid.
	 * @return true if valid.
	 */
	boolean isValid();

	/**
	 * clears the password so that the complex config is set back to none.
	 */
	void resetPasswortToEmpty();

	/**
	 * clears the db ids, to ensure that no object with the same db id is overwriting an existing one.
	 */
	void resetDBIdToDefault();

	/**
	 * @return the associated storage object.
	 */
	DeviceDataStorage getRelatedDeviceDataStorage();

	/**
	 * resets all the volatile information in the complex config object.
	 */
	void resetVolatileInformation();
}
