/*
 * Classifies a VALUE parameter after trimming and uppercasing it, so " uri " gives URI and any
 * other text gives Unknown.
 */
package com.norteVel;

public enum ValueEnum
{
	Unknown, BINARY, URI;

	public static ValueEnum GetValue(String value)
	{
		value = value.trim().toUpperCase();

		if (value.equals("BINARY"))
		{
			return ValueEnum.BINARY;
		}
		if (value.equals("URI"))
		{
			return ValueEnum.URI;
		}
		return ValueEnum.Unknown;
	}
}
