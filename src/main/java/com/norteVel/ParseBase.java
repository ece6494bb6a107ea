/*
 * Shared iCalendar text helpers. They unfold continuation rows, strip a leading property name,
 * take the last segment of a value, and split one KEY=value parameter off the start of a string.
 * The two fields are the keys under which that split is returned.
 */
package com.norteVel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseBase {
	public final String NameValueCollectionParseKeysSpecificValue = "SpecificValue";
	public final String NameValueCollectionParseKeysOtherStuff = "OtherStuff";

	public ParseBase() {
	}

	public String AssembleSplittediCalRows(List<String> stringsToAssemble, int actualIndex) {
		// The one-slot array is local, so the caller's int is not updated and cannot show how many
		// rows were consumed.
		int[] ret = { actualIndex };

		return AssembleSplittediCalRows(stringsToAssemble, ret);
	}

	public String AssembleSplittediCalRows(List<String> stringsToAssemble, int[] nextRowIndex) {
		StringBuilder ret = new StringBuilder();

		ret.append(stringsToAssemble.get(nextRowIndex[0]));

		// A row starting with a tab or space continues the line and loses that first character.
		// Each row consumed advances nextRowIndex[0]; for example, Note:Hel followed by " lo"
		// gives Note:Hello and moves the index from 0 to 1. Empty rows are skipped without
		// advancing the index.
		for (int i = nextRowIndex[0] + 1; i < stringsToAssemble.size(); i++) {
			if (!StringUtils.IsNullOrEmpty(stringsToAssemble.get(i))) {
				char firstChar = stringsToAssemble.get(i).charAt(0);

				if (firstChar == '\t' || firstChar == ' ') {
					nextRowIndex[0] += 1;
					ret.append(stringsToAssemble.get(i).substring(1));
				} else {
					break;
				}
			}
		}

		return ret.toString();
	}

	/**
	 * Removes the leading keyword with followed : or ;
	 */
	public String GetSecondValue(String p) {
		String ret = p;

		String pattern = "(^[A-Za-z-=_/]*:|^[A-Za-z-=_/]*;)(.*)";

		Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

		Matcher m = r.matcher(p);

		// For example, ATTENDEE;CN=Ann:x gives CN=Ann:x. If nothing matches, p is returned
		// unchanged.
		if (m.find()) {
			if (m.groupCount() >= 2) {
				ret = m.group(2);
			}
		}

		return ret;
	}

	public String GetLastValue(String value) {
		// Split via ; and :, but not with escaped \; or \:

		String[] split = value.split("(?<!\\\\)[;:]");

		return split[split.length - 1];
	}

	public NameValueCollection GetSpecificPartsFromStart(String stringToSearch, String keyword, String splitKeyword) {
		NameValueCollection ret = new NameValueCollection();

		String revisedStringToSearch = stringToSearch;
		String specificValue = "";

		// keyword and splitKeyword are inserted as regex text. The lazy group stops at the first
		// splitKeyword; for example, CN with ; on CN=Ann;ROLE=CHAIR gives Ann and ROLE=CHAIR.
		// Without a full match, the specific value is empty and the rest is the whole input.
		String pattern = "^" + keyword + "=(.*?)" + splitKeyword + "(.*)";

		Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

		Matcher m = r.matcher(stringToSearch);

		if (m.matches()) {
			specificValue = m.group(1);
			revisedStringToSearch = m.group(2);
		}
		ret.add(NameValueCollectionParseKeysSpecificValue, specificValue);
		ret.add(NameValueCollectionParseKeysOtherStuff, revisedStringToSearch);

		return ret;
	}
}
