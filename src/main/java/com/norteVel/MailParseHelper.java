/*
 * Text helpers for attendee lines: they strip a leading mail scheme or quotes, and split a line
 * into its parameters with the address joined as MAILTO=address.
 */
package com.norteVel;

import java.util.ArrayList;

public class MailParseHelper {
	public static String removeStartingMailTo(String s) {
		String ret = s;
		if (s.toUpperCase().startsWith("MAILTO:")) {
			// 7 is the length of the prefix, which is matched ignoring case.
			ret = s.substring(7);
		}
		return ret;
	}

	public static String removeQuotes(String s) {
		return s.replace("\"", "");
	}

	public ArrayList<String> GetArrayListOfAttendeeExpressions(String attendeeLine) {
		ArrayList<String> ret = new ArrayList<String>();
		String[] splitted = attendeeLine.split("((?<!\\\\);)");

		for (int i = 0; i < splitted.length - 1; i++) {
			ret.add(splitted[i]);
		}

		// split via : but not with escaped \:
		String[] splittededLastValue = splitted[splitted.length - 1].split("(?<!\\\\):");

		for (int i = 0; i < splittededLastValue.length; i++) {
			String actualPart = splittededLastValue[i];

			if (actualPart.toUpperCase().equals("MAILTO")) {
				if (splittededLastValue.length > i + 1) {
					actualPart = actualPart + "=" + splittededLastValue[i + 1];

					ret.add(actualPart);

					break;
				}
			} else {
				ret.add(actualPart);
			}
		}

		return ret;
	}
}
