/*
 * Gate that reports true when more than delay ms have passed since its last true; with delay 1000
 * and last true at 5000, a call at 6000 gives false and one at 6001 gives true.
 */
package com.belrivio;

public class TimeDelayHelper {
    private long lastDelay = 0;
    private final long delay;

    public TimeDelayHelper(long delay) {
        this.delay = delay;
    }

    public boolean isReadyAndResetIfNecessary() {
        long timeNow = System.currentTimeMillis();
        if (lastDelay < (timeNow-delay)) {
            lastDelay = timeNow;
            return true;
        } else {
            return false;
        }
    }
}
