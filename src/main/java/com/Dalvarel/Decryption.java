/*
 * Decrypts bytes with RSA, using the stored modulus and exponent as a public key. It is reached
 * from PubPrivKeyLicensing.DecodeLicense with Base64-decoded license bytes. Any failure is logged
 * and returned as null instead of being thrown.
 */
package com.Dalvarel;

import com.galsaRo.MyLogger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class Decryption 
{
	BigInteger _modulo;
	BigInteger _exponent;
	
	public Decryption(BigInteger modulo, BigInteger exponent)
	{
		_modulo = modulo;
		_exponent = exponent;
	}
	
	/**
	 * Builds the key, gets the cipher from the provider named in LicenseSettings and decrypts in
	 * one call. Input that does not match the key makes doFinal throw, which gives null.
	 */
	public byte[] Decrypt(byte[] input)
	{
		byte[] result = null;
		
		try
		{
			RSAPublicKeySpec key = new RSAPublicKeySpec(_modulo, _exponent);

			KeyFactory fact = KeyFactory.getInstance(LicenseSettings.EncryptionAlgorythm);
			PublicKey publicKey = fact.generatePublic(key);
			
			Cipher cipher = Cipher.getInstance(LicenseSettings.EncryptionAlgorythm, LicenseSettings.EncryptionProvider);
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			
			result = cipher.doFinal(input); 
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error decrypting!");
		}
		
		return result;
	}
}
