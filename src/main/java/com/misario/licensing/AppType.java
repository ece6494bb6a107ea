package com.misario.licensing;

/**
 * Defines the type of this app.
 */
public enum AppType {
    FullRelease,
    TestRelease
}
