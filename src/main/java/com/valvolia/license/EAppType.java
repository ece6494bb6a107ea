package com.valvolia.license;

/**
 * Enum which represents an apptype..
 */
public enum EAppType {

	/**
	 * The app was compiled with the target, that full features can be used.
	 */
	FullRelease,
	/**
	 * The app was compiled with the target, that some app restrictions are enabled for the test version.
	 */
	TestRelease
}
