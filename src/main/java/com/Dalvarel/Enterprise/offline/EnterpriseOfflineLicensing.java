/*
 * Builds and reads offline enterprise licenses. The text is a fixed prefix followed by a
 * MultiStringStore data string of AllowedDomain=value entries. GenerateLicense returns the
 * unencrypted text. The decode and test methods first decrypt through
 * PubPrivKeyLicensing.DecodeLicense, then check the prefix. Errors are logged and become null or
 * false.
 */
package com.Dalvarel.Enterprise.offline;

import com.Dalvarel.LicenseSettings;
import com.Dalvarel.PubPrivKeyLicensing;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valretor.MultiStringStore;
import com.valretor.StringUtilsNew;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseOfflineLicensing 
{
	/**
	 * Works out to "WORK;Enterprise;". PubPrivKeyLicensing.CheckLicense also tests this same
	 * prefix.
	 */
	public static final String EnterpriseOfflineLicenseStart = LicenseSettings.CheckString + LicenseSettings.Delimiter + LicenseSettings.LicenseTypeEnterpriseOffline + LicenseSettings.Delimiter;
	
	/**
	 * Returns plain text, while the decode methods expect Base64 text that DecodeLicense can
	 * decrypt. For the list [a.com], the result is the prefix followed by the data string built
	 * from "AllowedDomain=a.com". A null list throws in the loop.
	 */
	public String GenerateLicense(List<String> allowedDomains)
	{
		List<String> params = new ArrayList<String>();
		
		for(String allowedDomain : allowedDomains)
		{
			params.add(LicenseSettings.AllowedDomainParamName + LicenseSettings.ParamDelimited + allowedDomain);
		}
		
		String paramString = MultiStringStore.CreateDataString(params);
		
		return EnterpriseOfflineLicenseStart + paramString;
	}
	
	/**
	 * Returns null when decryption fails, when the prefix is missing, or when parsing throws. The
	 * encoded license is logged at debug level.
	 */
	public EnterpriseOfflineLicenseResult DecodeEnterpriseOfflineLicense(String encodedLicense, BigInteger modulo, BigInteger privateExponent)
	{
		EnterpriseOfflineLicenseResult result = null;
		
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
	
	public boolean IsEnterpriseOfflineLicense(String encodedLicense, BigInteger modulo, BigInteger privateExponent)
	{
		boolean result = false;
		
		try
		{
		    String decoded = PubPrivKeyLicensing.DecodeLicense(encodedLicense, modulo, privateExponent);
		    
		    result = StartsStringWidthEnterpriseOfflineLicenseInit(decoded);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error checking is license is enterprise license!");
		}
	    
	    return result;
	}
	
	private boolean StartsStringWidthEnterpriseOfflineLicenseInit(String val)
	{
		return StringUtilsNew.IsNullOrEmpty(val) ? false : val.startsWith(EnterpriseOfflineLicenseStart);
	}
	
	private EnterpriseOfflineLicenseResult CheckLicense(String decodedLicense)
	{
		EnterpriseOfflineLicenseResult result = null;
		
		if(StartsStringWidthEnterpriseOfflineLicenseInit(decodedLicense))
		{
			// Removes the prefix so that only the MultiStringStore data string is left.
			String paramString = decodedLicense.substring(EnterpriseOfflineLicenseStart.length());
			
			List<String> params = MultiStringStore.ParseDataString(paramString);
			List<String> allowedDomains = new ArrayList<String>();
			
			for(String param : params)
			{
				// The limit of 2 keeps any '=' inside the value. A parameter with no '=' gives one
				// element, so reading index 1 throws and the caller's catch returns null.
				String parsedParamString[] = param.split(LicenseSettings.ParamDelimited, 2);
				
				String paramName = parsedParamString[0];
				String paramValue = parsedParamString[1];
				
				// The name is compared without regard to case, and parameters with any other name
				// are ignored.
				if(StringUtilsNew.EqualsIgnoreCaseAndNull(paramName, LicenseSettings.AllowedDomainParamName))
				{
					allowedDomains.add(paramValue);
				}
			}
			
			result = new EnterpriseOfflineLicenseResult(allowedDomains);
		}
		
		return result;
	}
}
