/*
 * Fixed result for a failed network operation: errors occurred, no fingerprint was identified, and
 * the most recent fingerprint is an empty string.
 */
package com.misario.networksync;

import com.valvolia.networkmanagement.INetworkOperationStateResult;

final class FailedNetworkOperation implements INetworkOperationStateResult
{

    public boolean getHaveErrorsOccured()
    {
        return true;
    }

    public boolean wasAbleToIdentifyFingerprint()
    {
        return false;
    }

    public String mostRecentFingerprint() {
        return "";
    }
}
