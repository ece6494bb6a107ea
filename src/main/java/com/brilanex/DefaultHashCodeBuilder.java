/*
 * Accumulates a hash code through chained and calls, each adding a weighted term to a running int
 * seeded from a class's hash code.
 */
package com.brilanex;

public class DefaultHashCodeBuilder implements Hash {
    private static final int P1 = 47;
    private static final int P2 = 103;
    private static final int P3 = 1231;
    private static final int P4 = 1237;

    protected int _hash;

    public DefaultHashCodeBuilder(Class<?> cls) {
	// A null class seeds the hash with P4 instead of throwing.
	_hash = cls == null ? P4 : cls.hashCode();
    }

    @Override
    public Hash and(long value) {
	// The compound assignment narrows the long sum back to int, so high bits wrap; terms are only
	// added, so call order does not change the result.
	_hash += value * P1;
	return this;
    }

    @Override
    public Hash and(Object value) {
	// A null value adds only P2, the same term as an object whose hash code is 0.
	_hash += (value == null ? 0 : value.hashCode()) * P1 + P2;
	return this;
    }

    @Override
    public int value() {
	return _hash;
    }

}
