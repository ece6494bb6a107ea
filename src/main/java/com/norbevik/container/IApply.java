/*
 * Callback with a single method that receives one item of type T.
 */
package com.norbevik.container;

public interface IApply<T>
{
    void apply(T item);
}
