/*
 * Checks the string and array helpers: removing characters, filtering and concatenating arrays,
 * cutting BEGIN/END blocks out of a list of lines, decoding HTML entities and MD5 hashing.
 */
package com.valretor;

import static org.junit.Assert.*;

import com.lantelin.ArrayHelper;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class StringUtilsNewTest {

	@Test
	public void mainProgramCalls() {
		// The letters and the given colon are removed, while digits, spaces, plus signs, brackets
		// and hyphens stay.
		assertEquals("+1 2(23)4-56", StringUtilsNew.removeAllLettersAnd("test:+1 2(23)4-56", ':'));
		String[] values = ArrayHelper.toArray("1", "2", "3", "1", "4", "1");
		// Every copy of "1" is removed, not just the first, and the remaining values keep their
		// order.
		assertArrayEquals(new String[] { "2", "3", "4" }, ArrayHelper.removeIfPresent(values, "1"));
		// A null first array is treated as empty.
		assertArrayEquals(values, ArrayHelper.concatenateArrays(null, values));
	}

	@Test
	public void cutOutPartsSeparatesBlocksFromLeftover() {
		StringCutParts parts = StringUtilsNew.CutOutParts(new ArrayList<>(Arrays.asList("A", "BEGIN:VALARM", "X", "END:VALARM", "B",
				"BEGIN:VALARM", "END:VALARM")), "BEGIN:VALARM", "END:VALARM");
		assertEquals(Arrays.asList(Arrays.asList("BEGIN:VALARM", "X", "END:VALARM"), Arrays.asList("BEGIN:VALARM", "END:VALARM")),
				parts.get_cutParts());
		assertEquals(Arrays.asList("A", "B"), parts.get_leftover());
		// A BEGIN line with no matching END line is not cut out, so no parts are reported.
		assertFalse(StringUtilsNew.CutOutParts(new ArrayList<>(Arrays.asList("BEGIN:VALARM")), "BEGIN:VALARM", "END:VALARM").get_hasCutParts());
	}

	@Test
	public void replaceHTMLQuotesDecodesEntities() {
		// Named, decimal and hexadecimal entities are decoded; an unknown entity stays as written.
		assertEquals("\"a\" & <b> 'c' \u00e9 &unknown;", StringUtilsNew.ReplaceHTMLQuotes("&quot;a&quot; &amp; &lt;b&gt; &#39;c&#x27; &#233; &unknown;"));
	}

	@Test
	public void md5IsLowerCaseHexOfUtf8() {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashCalculator.MD5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashCalculator.MD5("abc"));
		assertEquals("8419b71c87a225a2c70b50486fbee545", HashCalculator.MD5("\u00e4"));
		assertEquals("00ff", HashCalculator.convertToHex(new byte[] { 0, (byte) 0xff }));
	}
}
