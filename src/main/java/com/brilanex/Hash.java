/*
 * Fluent contract for building an int hash: chain and calls over fields, then read value.
 */
package com.brilanex;

public interface Hash {
    Hash and(long value);

    Hash and(Object value);

    int value();
}
