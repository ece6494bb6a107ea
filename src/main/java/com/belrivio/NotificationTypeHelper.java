/*
 * Hands out unique identifiers within the process as decimal strings, "1", "2" and so on, counting
 * from one.
 */
package com.belrivio;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationTypeHelper {
    private final static AtomicInteger identifier = new AtomicInteger();
    public static synchronized String getNewNotificationTypeIdentifier() {
        return Integer.toString(identifier.incrementAndGet());
    }
}
