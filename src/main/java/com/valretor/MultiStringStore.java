package com.valretor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings (null items included) in one line of text: the item count, then each item
 * after a '|'. In the items '\' is written "\\", '|' "\|", CR "\r", LF "\n" and null "\0".
 * Example: [a, b|c, null] gives "3|a|b\|c|\0", an empty list "0".
 */
public class MultiStringStore {

	private static final char SEPARATOR = '|';
	private static final char ESCAPE = '\\';

	public static String CreateDataString(List<String> values) {
		StringBuilder result = new StringBuilder().append(values.size());
		for (String value : values) {
			result.append(SEPARATOR);
			if (value == null) {
				result.append(ESCAPE).append('0');
				continue;
			}
			for (char c : value.toCharArray()) {
				if (c == ESCAPE || c == SEPARATOR)
					result.append(ESCAPE).append(c);
				else if (c == '\r')
					result.append(ESCAPE).append('r');
				else if (c == '\n')
					result.append(ESCAPE).append('n');
				else
					result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * @throws IllegalArgumentException if the text was not made by {@link #CreateDataString}
	 */
	public static List<String> ParseDataString(String data) {
		int start = data.indexOf(SEPARATOR);
		int count = Integer.parseInt(start < 0 ? data : data.substring(0, start));
		List<String> result = new ArrayList<>();
		StringBuilder item = new StringBuilder();
		boolean isNull = false;
		for (int i = start + 1; start >= 0 && i <= data.length(); i++) {
			char c = i < data.length() ? data.charAt(i) : SEPARATOR;
			if (c == SEPARATOR) {
				result.add(isNull ? null : item.toString());
				item = new StringBuilder();
				isNull = false;
			} else if (c != ESCAPE) {
				item.append(c);
			} else if (++i >= data.length()) {
				throw new IllegalArgumentException("Escape at the end: " + data);
			} else {
				char escaped = data.charAt(i);
				if (escaped == '0' && item.length() == 0)
					isNull = true;
				else if (escaped == ESCAPE || escaped == SEPARATOR || escaped == 'r' || escaped == 'n')
					item.append(escaped == 'r' ? '\r' : escaped == 'n' ? '\n' : escaped);
				else
					throw new IllegalArgumentException("Unknown escape \\" + escaped + " in: " + data);
			}
		}
		if (result.size() != count)
			throw new IllegalArgumentException("Expected " + count + " values in: " + data);
		return result;
	}

	/**
	 * @return the parsed values, an empty list for null or text that does not parse
	 */
	public static List<String> TryParseDataString(String data) {
		try {
			return ParseDataString(data);
		} catch (Exception ex) {
			return new ArrayList<>();
		}
	}
}
