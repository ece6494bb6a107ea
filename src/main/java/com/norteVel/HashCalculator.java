/*
 * Delegates MD5 hashing to the com.valretor HashCalculator, passing the same text through.
 */
package com.norteVel;

public class HashCalculator
{
	public static String MD5(String text)
	{
		return com.valretor.HashCalculator.MD5(text);
	}
}
