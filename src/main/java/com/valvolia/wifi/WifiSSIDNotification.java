/*
 * Two modes in which a Wi-Fi SSID notification can apply.
 */
package com.valvolia.wifi;

public enum WifiSSIDNotification {
    AutoSyncMode, ConfigurationMode
}
