/*
 * Maps event participation statuses to integer codes and back: accepted is 1, declined is 2 and
 * tentative is 4.
 */
package com.norteVel;

public class ImportPartstatEventHelper {
	/**
	 * Needs-action, delegated and null all fall through to 0.
	 */
	public static int GetIntegerForPartstatEvent(PARTSTATEVENT status) {
		int parsedValue = 0;
		if (status == PARTSTATEVENT.ACCEPTED) {
			parsedValue = 1;
		} else if (status == PARTSTATEVENT.DECLINED) {
			parsedValue = 2;
		} else if (status == PARTSTATEVENT.TENTATIVE) {
			parsedValue = 4;
		}
		return parsedValue;
	}

	/**
	 * Codes other than 1, 2 and 4, such as 0 or 3, give an empty string.
	 */
	public static String GetStringForAndroidDatabasePartstatInteger(int status) {
		String parsedValue = "";
		if (status == 1) {
			parsedValue = PARTSTATEVENT.ToString(PARTSTATEVENT.ACCEPTED);
		} else if (status == 2) {
			parsedValue = PARTSTATEVENT.ToString(PARTSTATEVENT.DECLINED);
		} else if (status == 4) {
			parsedValue = PARTSTATEVENT.ToString(PARTSTATEVENT.TENTATIVE);
		}
		return parsedValue;
	}
}
