/*
 * Checks that MultiStringStore encodes a list of strings into one line and decodes it back, and
 * that malformed data is rejected.
 */
package com.valretor;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class MultiStringStoreTest {

	@Test
	public void roundTripKeepsSeparatorsEscapesLineBreaksEmptyAndNull() {
		// The values contain the separator, backslashes, a CRLF, an empty string and a null. All
		// must round-trip, and the stored form must contain no newline.
		List<String> values = Arrays.asList("a|b", "c\\|d\\", "line1\r\nline2", "", null, "\\0");
		String stored = MultiStringStore.CreateDataString(values);
		assertFalse(stored.contains("\n"));
		assertEquals(values, MultiStringStore.ParseDataString(stored));
		assertEquals(Collections.emptyList(), MultiStringStore.ParseDataString(MultiStringStore.CreateDataString(Collections.<String>emptyList())));
		assertEquals(Collections.singletonList(""), MultiStringStore.ParseDataString(MultiStringStore.CreateDataString(Collections.singletonList(""))));
	}

	@Test
	public void brokenDataIsRejectedAndTryParseGivesAnEmptyList() {
		// Each broken string must make ParseDataString throw IllegalArgumentException and
		// TryParseDataString return an empty list; TryParseDataString must also return an empty
		// list for null.
		for (String broken : new String[] { "3|a|b", "x|a", "1|a\\", "1|\\q" }) {
			try {
				MultiStringStore.ParseDataString(broken);
				fail(broken);
			} catch (IllegalArgumentException expected) {
			}
			assertTrue(MultiStringStore.TryParseDataString(broken).isEmpty());
		}
		assertTrue(MultiStringStore.TryParseDataString(null).isEmpty());
	}
}
