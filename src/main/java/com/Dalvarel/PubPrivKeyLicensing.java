/*
 * Creates, encrypts and checks device licenses of the form "WORK;deviceId". It also holds the
 * shared DecodeLicense step used by the enterprise classes. Encryption uses the private-key RSA
 * wrapper plus Base64. Decoding strips line breaks and spaces, decodes the Base64 and decrypts
 * with the public-key wrapper. Checking accepts a matching device id or any offline enterprise
 * license.
 */
package com.Dalvarel;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;

import java.math.BigInteger;
import java.security.Security;
import java.text.ParseException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class PubPrivKeyLicensing  
{
	/**
	 * Runs once when the class loads and puts the provider at top priority. Calling the static
	 * DecodeLicense from the enterprise classes also triggers it.
	 */
	static 
	{
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
	}
	
	public String GenerateLicense(String deviceId)
	{
		String result = LicenseSettings.CheckString + LicenseSettings.Delimiter;
		
		result += deviceId;
		
		return result;
	}
	
	/**
	 * Returns an empty string, not null, when the input is null or encryption fails. getBytes uses
	 * the platform default charset, and so does new String in DecodeLicense.
	 */
	public String EncryptLicense(String decodedLicense, BigInteger modulo, BigInteger privateExponent)
	{
		String result = "";

		Encryption enc = new Encryption(modulo, privateExponent);
		
		if(decodedLicense != null)
		{
			byte[] encrypted = enc.Encrypt(decodedLicense.getBytes());
			
			if(encrypted != null)
			{
				result = Base64.encodeBytes(encrypted);
			}
		}
		
		return result;
	}
	
	/**
	 * If decoding returns null, the split in the private overload throws; the catch turns that
	 * into false.
	 */
	public boolean CheckLicense(String license, String deviceId, BigInteger modulo, BigInteger privateExponent)
	{
		boolean result = false;
		
		MyLogger.Log(MessageType.Debug, "Encoded license:" + license);
			
		try
		{		
		    String decoded = DecodeLicense(license, modulo, privateExponent);
		    result = CheckLicense(decoded, deviceId);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error checking license!");
		}
	    
	    return result;
	}
	
	/**
	 * Returns null for a null license, or when Base64 decoding or decryption fails.
	 */
	public static String DecodeLicense(String license, BigInteger modulo, BigInteger privateExponent)
	{
		String result = null;
		
		try
		{
			Decryption dec = new Decryption(modulo, privateExponent);
			
		    if(license != null)
		    {
		    	//Check if line breaks or spaces are inserted into the license string
		    	if(license.contains(System.getProperty("line.separator")) || license.contains(" "))
		    	{
		    		MyLogger.Log(MessageType.Info, "Detected that the license contains breaks or spaces! Trying to remove them!");
		    		
			    	// Only the current platform's line separator sequence is removed, along with
			    	// plain spaces.
			    	license = license.replace(System.getProperty("line.separator"), "");
			    	license = license.replace(" ", "");
			    	
		    		MyLogger.Log(MessageType.Info, "New license after removal:" + license);
		    	}
		    	
		        byte[] decode = dec.Decrypt(Base64.decode(license));
		        
		        if(decode != null)
		        {
		            result = new String(decode);
		        }
		    }
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error decoding license:" + license);
		}
	    
	    return result;
	}
	
	private boolean CheckLicense(String decodedLicense, String deviceId) throws ParseException
	{
		boolean result = false;
		
		MyLogger.Log(MessageType.Debug, "Decrypted license:" + decodedLicense);
		MyLogger.Log(MessageType.Debug, "Device id to compare:" + deviceId);
		
		String splitString[] = decodedLicense.split(LicenseSettings.Delimiter);
		
		// Two parts means a device license: "WORK;abc" passes only if abc equals deviceId exactly.
		// Any other part count falls through to the offline enterprise prefix test, which ignores
		// the device id.
		if(splitString.length == LicenseSettings.LicensePartsOfflineClientFull)
		{
			String checkString = (String)splitString[0].toString();
			String copiedDeviceId = (String)splitString[1].toString();
	
			if (checkString.equals(LicenseSettings.CheckString))
			{
				if (copiedDeviceId.equals(deviceId))
				{
			    	result = true;
			    }
			}
		}
		else
		{
			if(decodedLicense.startsWith(LicenseSettings.CheckString + LicenseSettings.Delimiter + LicenseSettings.LicenseTypeEnterpriseOffline + LicenseSettings.Delimiter))
			{
				result = true;
			}
		}
		
		return result;
	}
}
