package com.Dalvarel;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Vendor tool: makes a new RSA key pair and prints the numbers a vendor embeds (modulus and public exponent
 * in the app, private exponent in the licence generator). The app's embedded key is not changed by it.
 */
public class PublicPrivateGen {

	public KeyPair Generate() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(LicenseSettings.EncryptionAlgorythm);
		generator.initialize(LicenseSettings.KeyLength);
		KeyPair pair = generator.generateKeyPair();
		System.out.println("Modulus: " + ((RSAPublicKey) pair.getPublic()).getModulus());
		System.out.println("Public exponent: " + ((RSAPublicKey) pair.getPublic()).getPublicExponent());
		System.out.println("Private exponent: " + ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent());
		return pair;
	}
}
