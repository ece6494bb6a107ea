/*
 * Checks that log messages are RSA-encrypted with a public key and decrypt with the private
 * exponent, and that confidential messages reach the logger only in encrypted form.
 */
package com.midevo.messageLog;

import static org.junit.Assert.*;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import org.junit.Test;

public class MidevoLogTest {

	@Test
	public void encryptedLogMessageDecryptsWithThePrivateExponent() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAPublicKey pub = (RSAPublicKey) pair.getPublic();
		MidevoLog log = new MidevoLog();
		String encrypted = log.EncryptLogmessage("secret", pub.getModulus(), pub.getPublicExponent());
		String decrypted = log.DecryptLogmessage(encrypted, pub.getModulus(), ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent());
		// The decrypted text is a run of digits, then a '|', then the message.
		assertTrue(decrypted, decrypted.matches("\\d+\\|secret"));
		// Undecodable input yields text naming the exception instead of throwing.
		assertTrue(log.DecryptLogmessage("%%", pub.getModulus(), pub.getPublicExponent()).contains("IllegalArgumentException"));
	}

	@Test
	public void confidentialMessagesAreLoggedOnlyEncrypted() {
		MyLogger.ClearMessages();
		MyLogger.Log(MessageType.Confidential, "password=secret");
		String logged = MyLogger.GetRawMessages().get(MyLogger.GetRawMessages().size() - 1).get_message();
		assertFalse(logged.contains("secret"));
		// 128 bytes is 1024 bits, the length of one RSA block for a 1024-bit modulus.
		assertEquals(128, Base64.decode(logged).length);
	}
}
