/*
 * Registration side of Event, letting callers add handlers without access to publish.
 */
package com.obvara;

public interface IRegisterEvent<T> {
    void register(IEventHandler<T> p_handler);
}
