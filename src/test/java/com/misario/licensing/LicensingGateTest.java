/*
 * Checks two licence gates, with the app context set on AppState before each test. The trial gate
 * is driven by backdating the first-use date stored under the trial's own storage name; the
 * licence check then runs on the test thread while a helper thread moves the simulated clock
 * forward. The second test feeds an online enterprise licence string to each online check in turn.
 * It expects every check to refuse and the settings to keep no enterprise ID.
 */
package com.misario.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misario.appstate.AppState;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.spongycastle.jce.provider.BouncyCastleProvider;

import java.security.Security;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LicensingGateTest {

    @Before
    public void setUp() {
        AppState.getInstance().setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void freeBuildRunsFourteenDaysThenGooglesLicenceCheckRefuses() {
        TestVersionLicensing trial = TestVersionLicensing.getInstance();
        assertTrue(trial.CheckIsThisTestRelease()); // the test build is com.misario.free
        assertFalse(trial.CheckIsTestTimeOver());
        // Backdates first use by 15 · 24 · 3600 · 1000 = 1,296,000,000 ms, which is fifteen days;
        // the last factor is a long, so the product is computed in long arithmetic.
        new ValueStorageHelper(RuntimeEnvironment.getApplication(), "TestVersionLicensing")
                .setDate("firstUseDateConfigValue", new Date(System.currentTimeMillis() - 15 * 24 * 3600 * 1000L));
        assertTrue(trial.CheckIsTestTimeOver());
        // without a manual licence the check goes to Google's licence service, whose stand-in always refuses;
        // the check is posted with a delay on a background looper, so let the clock run
        Thread clock = new Thread(() -> {
            // 50 rounds of 100 ms real time each advance the simulated clock by 500 ms: 25
            // simulated seconds over about 5 real ones, so delayed posts come due while
            // CheckIsAppLicensed waits.
            for (int i = 0; i < 50; i++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if the check returns before the 50
        // rounds are over.
        clock.setDaemon(true);
        clock.start();
        assertFalse(Licensing.CheckIsAppLicensed(false));
    }

    @Test
    public void onlineEnterpriseLicenceThatDoesNotDecodeIsRefused() {
        // addProvider returns -1 and changes nothing when a provider of the same name is already
        // installed, so running this test again does not stack a second one.
        Security.addProvider(new BouncyCastleProvider());
        String license = "QUJDREVGR0hJSktMTU5PUFFSU1RVVldYWVphYmNkZWZnaGlqa2xtbm9wcXJzdHV2d3h5ejAxMjM0NTY3ODk=";
        OnlineEnterpriseLicense online = new OnlineEnterpriseLicense();
        // The string is already refused at the format check, and the two server-side calls below
        // must refuse it as well.
        assertFalse(online.isOnlineEnterpriseLicense(license));
        assertFalse(online.RequestOnlineLicenseFromServer(license, LicenseHelper.CHECK.GetIdForManualLicensing()));
        assertFalse(online.ReQueryOnlineEnterpriseLicenseForDeviceIfNecessary());
        // The settings hold no enterprise ID afterwards, so none of the refused calls stored one.
        assertEquals("", AppState.getInstance().getSettings().getEnterpriseID());
    }
}
