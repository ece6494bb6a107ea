/*
 * Serializable base that remembers the latest fingerprint string and counts identification as
 * successful only when IsNullOrEmpty rejects that string.
 */
package com.valvolia.network;

import com.valvolia.fingerprint.IReadFingerprintDetails;
import com.valretor.StringUtilsNew;

import java.io.Serializable;

public abstract class FingerprintDetails implements IReadFingerprintDetails, Serializable {
	private String mostRecentFingerprint;

	public String mostRecentFingerprint() {
		return mostRecentFingerprint;
	}

	public void setMostRecentFingerprint(String mostRecentFingerprint) {
		this.mostRecentFingerprint = mostRecentFingerprint;
	}
	
	public boolean wasAbleToIdentifyFingerprint()
	{
		return !StringUtilsNew.IsNullOrEmpty(mostRecentFingerprint);

	}
}
