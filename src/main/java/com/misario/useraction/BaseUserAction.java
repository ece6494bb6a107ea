/*
 * Holds shared plumbing for user actions: a reference-counted partial wake lock and the license
 * check that decides whether the app may be used. The wake lock is created on the first acquire
 * while the settings disable sleep mode, and it is freed when the release that brings the count
 * down from one runs, so acquire and release calls must be paired. The license check wraps its
 * work in start and finish application-state events. It tries the test period first, then a manual
 * license, and shows dialogs when these fail.
 */
package com.misario.useraction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHints;
import com.misario.helper.AppInstalledFrom;
import com.misario.library.R;
import com.misario.licensing.Licensing;
import com.misario.licensing.TestVersionLicensing;
import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.appsource.InstallSource;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

public class BaseUserAction
{
    /**
     * The wakelock to keep the device awake
     */
    private PowerManager.WakeLock activeWackeLock;

    /**
     * Number of outstanding acquires. For example, two nested actions acquire (0 to 1 creates the
     * lock, 1 to 2 reuses it); the first release only brings the count back to 1, and the second
     * frees the lock.
     */
    private int wakeLockCounter = 0;

    /**
     * Acquire the wakelock to keep the device awake
     * */
    protected void AcquireWakeLock(String actionProcessName)
    {

        if (AppState.getInstance().getSettings().DisableSleepMode())
        {
            // Both checks guard creation, so nested actions share one lock instead of stacking new
            // ones.
            if (wakeLockCounter == 0 && activeWackeLock == null)
            {
                Context applicationContext = AppState.getInstance().getApplicationContext();
                PowerManager powerManager = (PowerManager) applicationContext.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen may turn off; the
                // action name becomes the lock's tag.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, actionProcessName);
                // The lock is acquired with no timeout, so it stays held until ReleaseWakeLock
                // frees it.
                wakeLock.acquire();
                activeWackeLock = wakeLock;
            }

            // The counter only moves while the setting is on.
            wakeLockCounter++;
        }
    }

    protected void ReleaseWakeLock()
    {
        if (activeWackeLock != null)
        {
            // Only the last outstanding release frees the lock; earlier releases just count down.
            if (wakeLockCounter == 1)
            {
                // isHeld is checked first because releasing a wake lock that is no longer held
                // throws.
                if (activeWackeLock.isHeld())
                {
                    activeWackeLock.release();
                }

                activeWackeLock = null;
            }
        }

        // The counter is decremented on every call, whether or not a lock exists.
        wakeLockCounter--;

        // The count is clamped at 0, because a count of -1 would make the next acquire fail its
        // zero check and never create a lock.
        if(wakeLockCounter < 0)
        {
            wakeLockCounter = 0;
            MyLogger.Debug("Removed wakelock too often.");
        }
    }

    protected void ClearParsedData()
    {
        // Empties the parsed-data store held by AppState, so earlier parse results are no longer
        // available from it.
        AppState.getInstance().GetParsedData().clearParsedDataStore();
    }

    /**
     * Displays a normal licensing warning if the given AppIsLicensed boolean signals that there is
     * no valid license in the current state.
     * @param AppIsLicensed - The current licensing State
     */
    private void DisplayNormalLicensingWarningIfNecessary(boolean AppIsLicensed)
    {
        // First check if the app has missing license.
        // If this is the case, display warning dialog
        if (!AppIsLicensed)
        {
            DisplayHints displayHint = new DisplayHints();
            displayHint.DisplayOKDialog(R.string.LicenseProblemMessage);
        }
    }

    /**
     * Determine if the app can be used based on the current used licensing
     * @return If the app can be used or not
     */
    protected boolean QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()
    {
        // Starts as false, so an exception thrown before any check completes reports the app as
        // unlicensed.
        boolean appIsLicensed = false;
        try
        {
            // This start event is matched by the finish event in the finally block, which fires
            // even when an exception is caught.
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense, ApplicationStateType.Start, "Checking license information."));

            TestVersionLicensing tvl = TestVersionLicensing.getInstance();
            // Test releases are judged by their remaining test time first; a manual license is
            // consulted only after that time has run out.
            if (tvl.CheckIsThisTestRelease())
            {
                appIsLicensed = !tvl.CheckIsTestTimeOver();

                if (!appIsLicensed) // test is over, fallback to license
                {
                    MyLogger.Debug("Test periode is over, fallback to manual app license.");
                    if (Licensing.hasManualAppLicense() == true)
                    {
                        // A manual license found after the test period is checked with the
                        // argument true, and the normal warning dialog appears if that check
                        // fails.
                        appIsLicensed = Licensing.CheckIsAppLicensed(true);
                        DisplayNormalLicensingWarningIfNecessary(appIsLicensed);
                    }
                    else
                    {
                        MyLogger.Debug("There is no manual app license!");

                        // With no license at all, the dialog text and the link depend on the
                        // device maker and the install source. One manufacturer and one install
                        // source each get their own text with the website link, and every other
                        // case gets the default text with the store link.
                        DeviceManufacturer.KnownManufacturers manufacturer = DeviceManufacturer.getManufacturer();
                        DeviceManufacturer.KnownManufacturers blackberry = DeviceManufacturer.KnownManufacturers.Blackberry;

                        String urlForDialog = "http://calendar-app.example/apache2-default/seite/index.html";
                        int dialogTextId;

                        if (manufacturer == blackberry)
                        {
                            dialogTextId = R.string.TestReleaseTestPeriodIsOverDialogTextBLACKBERRY;
                        }
                        else
                        {
                            InstallSource appInstallSource = AppInstalledFrom.SOURCE.appWasInstalledFrom();
                            if (appInstallSource == InstallSource.Amazon)
                            {
                                dialogTextId = R.string.TestReleaseTestPeriodIsOverDialogTextAmazon;
                            }
                            else
                            {
                                dialogTextId = R.string.TestReleaseTestPeriodIsOverDialogText;
                                urlForDialog = "market://details?id=com.misario";
                            }
                        }

                        // Copied into a final local so the anonymous Runnable can capture it.
                        final String finalUrlForDialog = urlForDialog;

                        DisplayHints displayHint = new DisplayHints();
                        // The Runnable runs only if the user confirms, and appIsLicensed stays
                        // false on this path whatever the user chooses.
                        displayHint.DisplayYesNoDialog(dialogTextId, new Runnable()
                        {
                            public void run()
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK is required because the activity is started from the
                                // application Context rather than from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri videoURI = Uri.parse(
                                    finalUrlForDialog
                                );
                                intent.setData(videoURI);

                                AppState.getInstance().getApplicationContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
            else // no test, manual licensecheck
            {
                // Builds that are not test releases go straight to the license check with false,
                // log the result and show the warning if it fails.
                appIsLicensed = Licensing.CheckIsAppLicensed(false);
                MyLogger.Log(MessageType.Info, "Licensecheck result:" + String.valueOf(appIsLicensed));

                DisplayNormalLicensingWarningIfNecessary(appIsLicensed);
            }

        }
        catch (Exception ex)
        {
            // Exceptions are logged and swallowed, and appIsLicensed keeps whatever value it held
            // when the exception was thrown. That is usually false, but it is true if the failure
            // came after a successful check.
            MyLogger.Log(ex, "Error during licence query check");
        }
        finally
        {
            AppState.getInstance().getAppEvents().fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense, ApplicationStateType.Finish, "Finished checking license information."));
        }

        MyLogger.Debug("License status:" + String.valueOf(appIsLicensed));
        return appIsLicensed;
    }
}
