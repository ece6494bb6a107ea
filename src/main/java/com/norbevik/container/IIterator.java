/*
 * Iteration contract whose next takes the expected class and an optional type-check flag.
 */
package com.norbevik.container;

public interface IIterator
{
    boolean hasNext();
    <E> E next(Class<?> c);
    <E> E next(Class<?> c,boolean typeCheck);
}
