/*
 * Stores the latest certificate fingerprint set by a network operation. It reports a fingerprint
 * as identified only when that value is neither null nor empty.
 */
package com.misario.networksync.supportobjects;

import com.valretor.StringUtilsNew;

public abstract class FingerprintDetails implements IReadFingerprintDetails {
    private String mostRecentFingerprint;

    @Override
    public String mostRecentFingerprint() {
        return mostRecentFingerprint;
    }

    public void setMostRecentFingerprint(String fingerprint) {
        mostRecentFingerprint = fingerprint;
    }

    @Override
    public boolean wasAbleToIdentifyFingerprint() {
        return !StringUtilsNew.IsNullOrEmpty(mostRecentFingerprint);
    }
}
