/*
 * Entry point that runs sample calls into the string and array helpers and discards their results.
 */
package com.main;

import com.lantelin.ArrayHelper;
import com.valretor.StringUtilsNew;

public class main
{
	public static void main(String args[])
	{
		StringUtilsNew.removeAllLettersAnd("test:+1 2(23)4-56",':');
		StringUtilsNew.removeAllLettersAnd("test:+12(23)4-56",':');
		String[] test3 = ArrayHelper.toArray("1", "2", "3", "1", "4", "1");
		test3 = ArrayHelper.removeIfPresent(test3, "1");
	}
}
