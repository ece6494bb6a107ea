package com.valvolia.license;

/**
 * Represents all possible status for licenses, available on the server side!
 */
public enum OnlineLicenseStatus {
	//the license file of this app/phone combination is available on the server.
	//i.e. the user was able to buy or do a corresponding thing.
	Available,
	//under the given downloadlocation, the file does not exist.
	//i.e. the user has to buy it first, has to enter more information to do a corresponding thing (e.g. do a manual approval).
	NotAvailable,
	//the http request returned a corresponding error status...
	GenericError
}
