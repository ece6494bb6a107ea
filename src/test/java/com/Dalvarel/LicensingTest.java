/*
 * Tests licence signing and checking with one RSA key pair made once for the class. Licences are
 * encrypted with the private exponent and checked or decoded with the public one, both for
 * per-device licences and for enterprise offline licences that carry a domain list.
 */
package com.Dalvarel;

import static org.junit.Assert.*;

import com.Dalvarel.Enterprise.offline.EnterpriseOfflineLicensing;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.jce.provider.BouncyCastleProvider;

public class LicensingTest {

	/**
	 * Shared by all tests and filled once in generateKeys, so the slow key generation runs only a
	 * single time.
	 */
	static BigInteger modulus, publicExp, privateExp;

	@BeforeClass
	public static void generateKeys() throws Exception {
		// provider appended last: PubPrivKeyLicensing's insert at 1 then does nothing (guards against SC 1.58 as first provider on JDK 17)
		Security.addProvider(new BouncyCastleProvider());
		KeyPair pair = new PublicPrivateGen().Generate();
		modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
		publicExp = ((RSAPublicKey) pair.getPublic()).getPublicExponent();
		privateExp = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
	}

	@Test
	public void deviceLicenseFromVendorKeyIsAcceptedOnlyForItsDevice() {
		PubPrivKeyLicensing licensing = new PubPrivKeyLicensing();
		String license = licensing.EncryptLicense(licensing.GenerateLicense("device-1"), modulus, privateExp);
		assertTrue(licensing.CheckLicense(license, "device-1", modulus, publicExp));
		assertFalse(licensing.CheckLicense(license, "device-2", modulus, publicExp));
		// A space inserted after the tenth character must not change the outcome, so whitespace in
		// pasted licence text is expected to be tolerated.
		assertTrue(licensing.CheckLicense(license.substring(0, 10) + " " + license.substring(10), "device-1", modulus, publicExp));
	}

	@Test
	public void undecodableLicenseIsRefused() {
		// The '*' is not a Base64 character, so decoding must return null rather than throw.
		assertNull(PubPrivKeyLicensing.DecodeLicense("not*base64", modulus, publicExp));
		assertFalse(new PubPrivKeyLicensing().CheckLicense("AAAA", "device-1", modulus, publicExp));
	}

	@Test
	public void enterpriseOfflineLicenseGivesItsDomains() {
		EnterpriseOfflineLicensing enterprise = new EnterpriseOfflineLicensing();
		// The '=' and '|' check that domains containing separator characters come back unchanged
		// and in order.
		String decoded = enterprise.GenerateLicense(Arrays.asList("example.com", "a=b|c"));
		String license = new PubPrivKeyLicensing().EncryptLicense(decoded, modulus, privateExp);
		assertTrue(enterprise.IsEnterpriseOfflineLicense(license, modulus, publicExp));
		assertArrayEquals(new String[] { "example.com", "a=b|c" }, enterprise.DecodeEnterpriseOfflineLicense(license, modulus, publicExp).GetAllowedDomains());
	}
}
