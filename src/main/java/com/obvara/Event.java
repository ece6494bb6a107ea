/*
 * Simple publish/subscribe event. Handlers register through IRegisterEvent, and publish passes
 * each payload to the registered handlers in the order they registered. The concurrent queue
 * allows registration while a publish is iterating.
 */
package com.obvara;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Event<T> implements IRegisterEvent<T>{
    private final Queue<IEventHandler<T>> globalQueue = new ConcurrentLinkedQueue<IEventHandler<T>>();

    public void publish(T p_information) {
        // Ignore null information, otherwise pass it to every registered handler.
        if(p_information == null) return;

        for (IEventHandler<T> eventhandler : globalQueue) {
            eventhandler.handle(p_information);
        }
    }

    @Override
    public void register(IEventHandler<T> p_handler) {
        // A null handler is dropped without notice.
        if(p_handler == null) return;

        globalQueue.add(p_handler);
    }
}
