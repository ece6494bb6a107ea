/*
 * String helpers for DES in CBC mode with PKCS5 padding over Base64 text, plus a per-character
 * XOR. On any failure both DES methods log the error and return the input string unchanged.
 */
package com.Dalvarel;

import com.galsaRo.MyLogger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricalEncryption
{
	private byte[] ivBytes;
	private final static String EncryptionAppraoch = "DES/CBC/PKCS5Padding";

	public static String TryEncryption(String value,byte[] keybytes)
	{
		try
		{
			byte[] data = value.getBytes("UTF-8");
		    // DES keys are 8 bytes. A key of another length makes init throw, so the value comes
		    // back as given.
		    SecretKeySpec key = new SecretKeySpec(keybytes, EncryptionAppraoch);
		    
		    Cipher cipher = Cipher.getInstance(EncryptionAppraoch);
		    cipher.init(Cipher.ENCRYPT_MODE, key);
		    
		    byte[] results = cipher.doFinal(data);
		
		    value = Base64.encodeBytes(results);
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error encrypting symmetrical! Value:" + value);
		}
		
		return value;
	}
	
	public static String TryDecryption(String value,byte[] keybytes)
	{
		
		try
		{
			// The input must be Base64 output from TryEncryption. Text that does not decode or
			// does not unpad throws, and the input is returned unchanged.
			byte[] data = Base64.decode(value);
			SecretKeySpec key = new SecretKeySpec(keybytes, EncryptionAppraoch);
			
			Cipher cipher = Cipher.getInstance(EncryptionAppraoch);
		    cipher.init(Cipher.DECRYPT_MODE, key);
			
			byte[] results = cipher.doFinal(data);
			
			value = new String(results, "UTF-8");
		}
		catch(Exception ex)
		{
			MyLogger.Log(ex, "Error decrypting symmetrical! Value:" + value);
		}

		return value;
	}

	/**
	 * Each char is XORed with the key char at i mod the key length. With key "k", both chars of
	 * "ab" use 'k'. Applying it twice with the same key restores the message. A null argument
	 * returns null. An empty key makes i % 0 throw, and the catch returns null.
	 */
	public static String xorMessage(String message, String key)
	{
		try
		{
			if(message == null || key == null)
			{
				return null;
			}
			
			char[] keys = key.toCharArray();
			char[] mesg = message.toCharArray();
			
			int ml = mesg.length;
			int kl = keys.length;
			
			char[] newmsg = new char[ml];
			
			for (int i = 0; i < ml; i++)
			{
				newmsg[i] = (char)(mesg[i] ^ keys[i % kl]);
			}
	
			return new String(newmsg);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
