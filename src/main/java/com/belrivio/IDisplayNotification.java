/*
 * Contract for receiving finished notification text to display.
 */
package com.belrivio;

public interface IDisplayNotification {
    void displayNotification(String text);
}
