/*
 * Static wrappers that forward each call to StringUtilsNew; AssemblyStringsWithNewLine always
 * joins with a bare \n line feed.
 */
package com.norteVel;

import com.valretor.StringUtilsNew;

import java.util.List;

public class StringUtils
{
	public static boolean IsNullOrEmpty(String value)
	{
		return StringUtilsNew.IsNullOrEmpty(value);
	}

	public static String GetLastIcalendarStyleValue(String entry)
	{
		return StringUtilsNew.GetLastIcalendarStyleValue(entry);
	}

	public static String AssemblyStringsWithNewLine(List<String> lines)
	{
		return StringUtilsNew.AssembleWithLineBreaks(lines, "\n");
	}
}
