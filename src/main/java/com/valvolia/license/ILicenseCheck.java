package com.valvolia.license;

/**
 * A license allows to use this application without too much limitations. 
 * It has to be bought, therefore these classes makes sure that the user can not use the app 
 * without buying it.
 */
public interface ILicenseCheck {

	/**
	 * Check, whether the app is currently licensed. This encompasses, that the user has a paid license for Google for this build (or his favorite store), that the user has done a manual licensing process.
	 */
	boolean CheckIsAppLicensed(boolean queryOnlyWhenNotAlreadyPossiblyFailedBefore);

	/**
	 * 
	 * Does this app have a managual license?
	 */
    public boolean hasManualAppLicense();
}
