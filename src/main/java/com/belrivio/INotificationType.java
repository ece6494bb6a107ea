/*
 * Identifies a notification kind by its string identifier.
 */
package com.belrivio;

public interface INotificationType {
    String getNotificationIdentifier();
}
