/*
 * Builds and reads online enterprise licenses, whose text is "WORK;EOnline;" followed by an
 * enterprise id. Decoding decrypts through PubPrivKeyLicensing.DecodeLicense, checks the prefix
 * and then splits on the delimiter to get the id. Failures are logged and give null or false.
 */
package com.Dalvarel.Enterprise.online;

import com.Dalvarel.LicenseSettings;
import com.Dalvarel.PubPrivKeyLicensing;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

import java.math.BigInteger;

public class EnterpriseOnlineLicensing
{
	public static final String EnterpriseOnlineLicenseStart = LicenseSettings.CheckString + LicenseSettings.Delimiter + LicenseSettings.LicenseTypeEnterpriseOnline + LicenseSettings.Delimiter;

	/**
	 * The result is unencrypted; it must be encrypted before the decode methods can read it.
	 */
	public String GenerateLicense(String enterpriseId)
	{
		String result = EnterpriseOnlineLicenseStart + enterpriseId;
		
		return result;
	}
	
	public EnterpriseOnlineLicenseResult DecodeEnterpriseOnlineLicense(String encodedLicense, BigInteger modulo, BigInteger privateExponent)
	{
		EnterpriseOnlineLicenseResult result = null;
		
		MyLogger.Log(MessageType.Debug, "Encoded license:" + encodedLicense);
		
		try
		{
		    String decoded = PubPrivKeyLicensing.DecodeLicense(encodedLicense, modulo, privateExponent);
		    
		    result = CheckLicense(decoded);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error checking license! License:" + encodedLicense);
		}
	    
	    return result;
	}
	
	private EnterpriseOnlineLicenseResult CheckLicense(String decodedString)
	{
		EnterpriseOnlineLicenseResult result = null;
		
		if(StartsStringWidthEnterpriseOnlineLicenseInit(decodedString))
		{
			// String.split treats its argument as a regex; ';' has no special meaning there, so it
			// splits literally.
			String[] splitted = decodedString.split(LicenseSettings.Delimiter);
			
			// Exactly three parts are required: "WORK;EOnline;abc" gives WORK, EOnline and abc. An
			// id that contains ';' gives more parts. An empty id gives only two, because split
			// drops trailing empty strings. In both cases the result is null.
			if(splitted.length == 3)
			{
				result = new EnterpriseOnlineLicenseResult(splitted[2]);
			}
		}
		
		return result;
	}
	
	/**
	 * Only the prefix is checked, so a license with an empty or malformed id still returns true
	 * here.
	 */
	public boolean IsEnterpriseOnlineLicense(String encodedLicense, BigInteger modulo, BigInteger privateExponent)
	{
		boolean result = false;
		
		try
		{
		    String decoded = PubPrivKeyLicensing.DecodeLicense(encodedLicense, modulo, privateExponent);
		    
		    result = StartsStringWidthEnterpriseOnlineLicenseInit(decoded);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error checking is license is enterprise license!");
		}
	    
	    return result;
	}
	
	private boolean StartsStringWidthEnterpriseOnlineLicenseInit(String val)
	{
		return StringUtilsNew.IsNullOrEmpty(val) ? false : val.startsWith(EnterpriseOnlineLicenseStart);
	}
}
