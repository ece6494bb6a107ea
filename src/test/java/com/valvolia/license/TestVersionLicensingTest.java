/*
 * Checks the trial licence against the first-use date kept in the TestVersionLicensing store.
 * overWithFirstUse writes a date offset from the current time and then asks whether the trial has
 * ended.
 */
package com.valvolia.license;

import static org.junit.Assert.*;

import android.content.Context;

import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TestVersionLicensingTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getContext is overridden so that the licensing code uses the Robolectric application.
     */
    private final BaseTestVersionLicensing trial = new BaseTestVersionLicensing(context.getPackageName(), "com.misario.full") {
        @Override
        protected Context getContext() {
            return context;
        }
    };

    private boolean overWithFirstUse(long offsetMillis) {
        new ValueStorageHelper(context, "TestVersionLicensing").setDate("firstUseDateConfigValue", new Date(System.currentTimeMillis() + offsetMillis));
        return trial.CheckIsTestTimeOver();
    }

    @Test
    public void trialRunsForFourteenDaysFromTheFirstUse() {
        assertTrue(trial.CheckIsThisTestRelease());
        assertFalse(trial.CheckIsTestTimeOver());
        // Thirteen days after first use is still inside the trial, and fifteen days is past it.
        // The exact boundary at fourteen days is not pinned here.
        assertFalse(overWithFirstUse(-13 * DAY));
        assertTrue(overWithFirstUse(-15 * DAY));
    }

    @Test
    public void trialIsRefusedWhenTheFirstUseLiesInTheFuture() {
        // A first-use date one day ahead of the clock ends the trial at once.
        assertTrue(overWithFirstUse(DAY));
    }
}
