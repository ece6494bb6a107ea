package com.valvolia.errorhandling;

/**
 * This enum represents the different error types, which can occur during
 * synchronisation.
 */
public enum EKnownErrors {
	Authentication, Connection, Upload,
	/**
	 * Error which, effects the downloading of data.
	 */
	DownloadDataEntries, DownloadMetadata
}
