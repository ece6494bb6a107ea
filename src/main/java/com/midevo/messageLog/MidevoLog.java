/*
 * Turns log text into Base64 ciphertext and back with a caller-supplied modulus and exponent.
 * Encrypting prefixes the text with the current time in milliseconds and a pipe, and decrypting
 * returns that prefixed text unchanged.
 */
package com.midevo.messageLog;

import java.math.BigInteger;
import java.security.Security;
import java.util.Date;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * It is important, that this class is only used to log messages without
 * business critical details.
 * 
 */
public class MidevoLog {

	static {
		try {
			// Puts the Spongy Castle provider first in the provider list, so lookups by algorithm
			// name prefer it; any failure here is ignored.
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
		} catch (Throwable ex) {

		}
	}

	public String EncryptLogmessage(String logmessage, BigInteger mod,
			BigInteger exp) {
		String result = "";
		try {
			Encryption RSA = new Encryption(mod, exp);

			if (logmessage != null) {
				// For example, text ok at time 1000 ms becomes 1000|ok before encryption.
				logmessage = new Date().getTime() + "|" + logmessage;
				byte[] cipherText = RSA.Encrypt(logmessage.getBytes());
				if (cipherText != null) {
					// A null ciphertext leaves the empty string, so an empty result can mean
					// either null input or failed encryption.
					result = Base64.encodeBytes(cipherText);
				}
			}
		} catch (Exception ex) {
			// On error, the exception's text is returned in place of ciphertext.
			result = ex.toString();
		}
		return result;
	}

	public String DecryptLogmessage(String logmessage, BigInteger mod,
			BigInteger exp) {
		String result = "";
		try {
			Decryption RSA = new Decryption(mod, exp);
			if (logmessage != null) {
				byte[] decryptedText = RSA.Decrypt(Base64.decode(logmessage));
				if (decryptedText != null) {
					// Bytes become text with the platform default charset, matching getBytes on
					// the encrypting side.
					result = new String(decryptedText);
				}
			}
		} catch (Exception ex) {
			result = ex.toString();
		}
		return result;
	}
}
