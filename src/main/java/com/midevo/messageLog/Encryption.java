/*
 * Encrypts a byte array with a private key that is built from a stored modulus and exponent. The
 * algorithm and provider names come from MidevoLogSettingsSettings.
 */
package com.midevo.messageLog;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;

import javax.crypto.Cipher;

public class Encryption {

	BigInteger _modulo;
	BigInteger _exponent;

	public Encryption(BigInteger mod, BigInteger exp) {
		_modulo = mod;
		_exponent = exp;
	}

	public byte[] Encrypt(byte[] cipherText) {
		byte[] encrypted = new byte[0];
		try {
			RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(_modulo, _exponent);

			KeyFactory keyFactory = KeyFactory.getInstance(MidevoLogSettingsSettings.EncryptionAlgorythm);
			// The key and the cipher are rebuilt on every call.
			PrivateKey myPrivateKey = keyFactory.generatePrivate(privateKeySpec);

			Cipher cipher = Cipher.getInstance(MidevoLogSettingsSettings.EncryptionAlgorythm, MidevoLogSettingsSettings.EncryptionProvider);
			cipher.init(Cipher.ENCRYPT_MODE, myPrivateKey);

			encrypted = cipher.doFinal(cipherText);
		} catch (Exception e) {
			// Any failure, such as a bad key or an unknown algorithm or provider, is rethrown
			// unchecked with its cause, so the empty initial array is never returned.
			throw new IllegalStateException("Encryption failed", e);
		}
		return encrypted;
	}
}
