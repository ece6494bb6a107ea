/*
 * Base notification holding only its type, fixed at construction.
 */
package com.belrivio;

public class Notification {
    private final INotificationType type;


    public Notification(INotificationType type) {
        this.type = type;
    }

    public INotificationType getType() {
        return type;
    }
}
