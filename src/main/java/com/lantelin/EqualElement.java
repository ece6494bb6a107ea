/*
 * Defines a caller-supplied equality test between two values of one type.
 */
package com.lantelin;

public interface EqualElement<T> {
    boolean areEqual(T A, T B);
}
