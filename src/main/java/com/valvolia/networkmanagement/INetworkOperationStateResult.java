/*
 * Result of one network operation: fingerprint details for the certificate check, plus an error
 * flag that decides whether the sync failed.
 */
package com.valvolia.networkmanagement;

import com.valvolia.fingerprint.IReadFingerprintDetails;

public interface INetworkOperationStateResult extends IReadFingerprintDetails {
	boolean getHaveErrorsOccured();
}
