/*
 * Combines fingerprint details with an error flag, so sync results report both.
 */
package com.misario.networksync;

import com.misario.networksync.supportobjects.IReadFingerprintDetails;

public interface INetworkOperationStateResult extends IReadFingerprintDetails {
    boolean getHaveErrorsOccured();
}
