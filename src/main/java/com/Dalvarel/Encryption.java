/*
 * Mirror of Decryption: it RSA-encrypts bytes with the stored modulus and exponent used as a
 * private key, so the public-key side can decrypt the result. Failures are logged and give null.
 * PubPrivKeyLicensing.EncryptLicense turns that null into an empty string.
 */
package com.Dalvarel;

import com.galsaRo.MyLogger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;

public class Encryption 
{
	BigInteger _modulo;
	BigInteger _exponent;
	
	public Encryption(BigInteger modulo, BigInteger exponent)
	{
		_modulo = modulo;
		_exponent = exponent;
	}
	
	/**
	 * Returns null if building the key, finding the cipher or encrypting throws, so callers must
	 * test for null.
	 */
	public byte[] Encrypt(byte[] input)
	{
		byte[] result = null;
		
		try
		{		
			RSAPrivateKeySpec key = new RSAPrivateKeySpec(_modulo, _exponent);

			KeyFactory fact = KeyFactory.getInstance(LicenseSettings.EncryptionAlgorythm);
			PrivateKey privateKey = fact.generatePrivate(key);
			
			Cipher cipher = Cipher.getInstance(LicenseSettings.EncryptionAlgorythm, LicenseSettings.EncryptionProvider);
			cipher.init(Cipher.ENCRYPT_MODE, privateKey);
			
			result = cipher.doFinal(input);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error encrypting!");
		}
		
		return result;
	}
}
