package com.norteVel;

/**
 * CLASS values, GetValue() is the Android visibility (0 default, 1 confidential, 2 private, 3 public).
 */
public enum VisibilityEnum
{
	Default, Confidential, Private, Public;

	public int GetValue()
	{
		return ordinal();
	}

	public static VisibilityEnum getEnumForInt(int value)
	{
		return value > 0 && value < values().length ? values()[value] : Default;
	}

	public static String ToString(VisibilityEnum value)
	{
		return value.name().toUpperCase();
	}
}
