package com.valretor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashCalculator {

	/**
	 * @return the MD5 of the UTF-8 bytes of the text as lower case hex (32 chars)
	 */
	public static String MD5(String text) {
		try {
			return convertToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public static String convertToHex(byte[] data) {
		StringBuilder result = new StringBuilder();
		for (byte b : data) {
			result.append(String.format("%02x", b & 0xff));
		}
		return result.toString();
	}
}
