/*
 * Computes one MD5 fingerprint over a whole certificate array and returns it as hex, or null when
 * the array is null or hashing fails.
 */
package com.evnotec;

import com.galsaRo.MyLogger;
import com.valretor.HashCalculator;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;

/*
 * This class offers helper functions for certificates.
 */
public class CertificateHelper {

    public static String tryGetFingerprint(X509Certificate[] certs) {
	String fingerprint = null;
	try {
	    if (certs != null) {
		MessageDigest mDigest = MessageDigest.getInstance("MD5");

		for (X509Certificate cert : certs) {
		    if (cert != null) {
			// All certificates feed a single digest in array order, so reordering the chain
			// changes the fingerprint; null entries are skipped.
			mDigest.update(cert.getEncoded());
		    }
		}
		fingerprint = HashCalculator.convertToHex(mDigest.digest());
	    }
	} catch (Exception ex) {
	    // Any failure is logged and null is returned rather than thrown.
	    MyLogger.Log(ex, "Error creating cert finderprint from array");
	}
	return fingerprint;
    }
}
