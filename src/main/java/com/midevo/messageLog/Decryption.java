/*
 * Decrypts bytes with a public RSA key built from the stored modulus and exponent, using the
 * algorithm and provider named in MidevoLogSettingsSettings.
 */
package com.midevo.messageLog;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class Decryption {

	BigInteger _modulo;
	BigInteger _exponent;

	public Decryption(BigInteger mod, BigInteger exp) {
		_modulo = mod;
		_exponent = exp;
	}

	public byte[] Decrypt(byte[] encrypted) {
		byte[] data = null;
		try {
			// The key and cipher are rebuilt on every call, so nothing carries over between calls.
			RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(_modulo, _exponent);
			KeyFactory keyFactory = KeyFactory.getInstance(MidevoLogSettingsSettings.EncryptionAlgorythm);
			PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

			Cipher cipher = Cipher.getInstance(MidevoLogSettingsSettings.EncryptionAlgorythm, MidevoLogSettingsSettings.EncryptionProvider);
			cipher.init(Cipher.DECRYPT_MODE, publicKey);

			// If any step throws, the exception is dropped and null is returned, so callers must
			// check for null.
			data = cipher.doFinal(encrypted);
		} catch (Exception e) {
		}
		return data;
	}

}
