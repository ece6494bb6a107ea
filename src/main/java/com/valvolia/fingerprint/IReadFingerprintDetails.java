package com.valvolia.fingerprint;

/**
 * Defines some base settings for the activity related to fingerprint verification.
 */
public interface IReadFingerprintDetails {
	/**
	 * Abstraction layer to get the fingerprint information from the real HTTP downloader, so that 
	 * we do not need to copy all the business logic.
	 */
	String mostRecentFingerprint();
	
	boolean wasAbleToIdentifyFingerprint();
}
