/*
 * Replaces HTML character references in a string with the characters they stand for. It makes one
 * pass of a regex matcher, appending each replacement and the untouched text between matches.
 * Example: "a&lt;b&#x41;" becomes "a<bA".
 */
package com.valretor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes HTML character references (&amp;quot; &amp;amp; &amp;lt; &amp;gt; &amp;apos; &amp;nbsp; &amp;#NN; &amp;#xHH;).
 */
public class HTMLEncodingHelper {

	/**
	 * A shared instance; the only state is the static compiled pattern.
	 */
	public static final HTMLEncodingHelper instant = new HTMLEncodingHelper();

	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|quot|amp|lt|gt|apos|nbsp);");

	public String decode(String value) {
		Matcher matcher = ENTITY.matcher(value);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String name = matcher.group(1);
			String replacement;
			// Numeric references are read as hex or decimal code points. A value above 0x10FFFF
			// makes Character.toChars throw, and too many digits make parseInt throw.
			if (name.startsWith("#x") || name.startsWith("#X"))
				replacement = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			else if (name.startsWith("#"))
				replacement = new String(Character.toChars(Integer.parseInt(name.substring(1))));
			else
				replacement = "quot".equals(name) ? "\"" : "amp".equals(name) ? "&" : "lt".equals(name) ? "<"
						: "gt".equals(name) ? ">" : "apos".equals(name) ? "'" : "\u00a0";
			// quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
