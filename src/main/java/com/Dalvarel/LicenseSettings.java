/*
 * Shared constants for the license text format and for the RSA cipher setup used by the licensing
 * classes.
 */
package com.Dalvarel;

public class LicenseSettings 
{
	public static final int KeyLength = 1024;

	/**
	 * Number of ';'-separated parts in a device license such as "WORK;deviceId".
	 */
	public static final int LicensePartsOfflineClientFull = 2;
	
	public static final String CheckString = "WORK";
	public static final String Delimiter = ";";
	
	public static final String AllowedDomainParamName = "AllowedDomain";
	public static final String LicenseTypeEnterpriseOnline = "EOnline";
	public static final String LicenseTypeEnterpriseOffline = "Enterprise";
	
	public static final String ParamDelimited = "=";
	
	/**
	 * Provider name passed to Cipher.getInstance; the static block in PubPrivKeyLicensing
	 * registers a provider.
	 */
	public static final String EncryptionProvider = "SC";
	public static final String EncryptionAlgorythm = "RSA";
}
