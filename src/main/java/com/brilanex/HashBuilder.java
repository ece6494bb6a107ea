package com.brilanex;

/**
 * use this class to create hashcodes in the same way as guava and the others do it
 * with Equality and ToStringHelper
 *
 */
public class HashBuilder {
    public static Hash of(Class<?> cls) {
	return new DefaultHashCodeBuilder(cls);
    }
}
