/*
 * Wraps a build version number and stores any value that is zero or negative as -1, so callers can
 * test for an undefined version with isUndefiend.
 */
package com.misario.complexupdate;

public class CurrentVersion {
    private static final int undefinedVersion = -1;

    private int currentVersion = undefinedVersion;

    public CurrentVersion(int buildVersion) {
        // Example: passing 0 makes getVersion() return -1 and isUndefiend() return true, while
        // passing 5 keeps 5.
        if (buildVersion > 0) {
            this.currentVersion = buildVersion;
        } else {
            this.currentVersion = undefinedVersion;
        }
    }

    public int getVersion() {
        return this.currentVersion;
    }

    public boolean isUndefiend(){
        return this.currentVersion == undefinedVersion;
    }

    public static CurrentVersion getUndefiend(){
        return new CurrentVersion(undefinedVersion);
    }
}
