/*
 * Read-only view of a certificate fingerprint and whether one was found.
 */
package com.misario.networksync.supportobjects;

public interface IReadFingerprintDetails {
    String mostRecentFingerprint();
    boolean wasAbleToIdentifyFingerprint();
}
