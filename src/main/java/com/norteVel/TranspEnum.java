package com.norteVel;

/**
 * TRANSP values, GetValue() is the Android transparency (0 opaque, 1 transparent).
 */
public enum TranspEnum
{
	Opaque, Transparent;

	public int GetValue()
	{
		return ordinal();
	}

	public static TranspEnum getEnumForInt(int value)
	{
		return value == 1 ? Transparent : Opaque;
	}

	public static String ToString(TranspEnum value)
	{
		return value.name().toUpperCase();
	}
}
