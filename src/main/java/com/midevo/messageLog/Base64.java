package com.midevo.messageLog;

/**
 * The Base64 calls of this package (iHarder's API names), done by java.util.Base64.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}

	/**
	 * @throws IllegalArgumentException if the text is not Base64
	 */
	public static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text);
	}
}
