/*
 * Builds a minimal VERSION 3.0 vCard text with a fixed test name and phone number and the caller's
 * UID, with lines joined by CRLF as vCard expects.
 */
package com.talbenia.carddav;

import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.List;

public class ConnectionTestData {

	public static String getDummyContact(String uid) {
		List<String> sb = new ArrayList<String>();
		sb.add("BEGIN:VCARD");
		sb.add("VERSION:3.0");
		sb.add("N:ContactSync;ConfigTest");
		sb.add("FN:ConfigTest ContactSync");
		sb.add("TEL;TYPE=WORK:+1 555 0100123");
		sb.add("UID:" + uid);
		sb.add("END:VCARD");
		return StringUtilsNew.CombineStrings(sb, "\r\n", false);
	}
}
