/*
 * Checks that getOrElse on an empty Optional returns the first non-null fallback, or null for a
 * null array.
 */
package com.base;

import static org.junit.Assert.*;

import org.junit.Test;

public class OptionalTest {

	@Test
	public void emptyOptionalFallsBackToTheFirstNonNullValue() {
		assertEquals("b", Optional.<String>empty().getOrElse(null, "b", "c"));
		assertNull(Optional.<String>empty().getOrElse((String[]) null));
		assertEquals("a", Optional.of("a").getOrElse("b"));
		assertEquals("null", Optional.empty().toString());
	}
}
