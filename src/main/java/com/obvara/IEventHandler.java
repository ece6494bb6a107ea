/*
 * Callback that Event invokes with each published non-null payload.
 */
package com.obvara;

public interface IEventHandler<T>{
    void handle(T p_source);
}
