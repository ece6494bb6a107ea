/*
 * Gives subclasses a counted partial wake lock and a license check that decides whether the app
 * may be used. Subclasses supply the context, licensing objects, URLs, event bus and dialogs
 * through the abstract hooks. AcquireWakeLock and ReleaseWakeLock are meant to be called in pairs:
 * only the first acquire creates the lock and only the last release frees it. The license query
 * fires a Start event on the shared AppEvents, picks one of three licensing paths and may show a
 * dialog. It then fires the matching Finish event before returning the result.
 */
package com.valvolia.useractions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.valvolia.appsource.BaseAppInstalledFrom;
import com.valvolia.appsource.InstallSource;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.license.ILicenseCheck;
import com.valvolia.manufacturer.DeviceManufacturer;
import com.valvolia.userinfo.AppEvents;
import com.valvolia.userinfo.ApplicationStateEvent;
import com.valvolia.userinfo.ApplicationStateType;
import com.valvolia.userinfo.EGlobalApplicationState;

/**
 * Contains helper methods for user actions.
 * 
 */
public abstract class BaseUserAction
{
  /**
   * The single lock shared by all nested acquires; null while no lock is held.
   */
  private PowerManager.WakeLock activeWackeLock = null;

  /**
   * Counts acquires that passed the sleep-mode check, so two acquires followed by one release
   * leave 1 and the lock stays held.
   */
  private int wakeLockCounter = 0;

  protected abstract boolean allowDisableSleepMode();

  protected abstract void logAppSettings();

  /**
   * Synchronized together with ReleaseWakeLock so the counter and the lock change as one step;
   * when the subclass forbids disabling sleep mode, neither is touched.
   */
  protected synchronized void AcquireWakeLock(String tag)
  {
    if (allowDisableSleepMode())
    {
      // Only the first acquire creates the lock, nested calls just count up
      if (wakeLockCounter == 0 && this.activeWackeLock == null)
      {
        PowerManager pm =
            (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may switch off.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wl.acquire();
        this.activeWackeLock = wl;
      }
      wakeLockCounter++;
    }
  }

  /**
   * Only the release that takes the counter from 1 to 0 frees the lock; earlier releases just
   * count down.
   */
  protected synchronized void ReleaseWakeLock()
  {
    if (this.activeWackeLock != null && wakeLockCounter == 1)
    {
      // Releasing a wake lock that is no longer held throws, so the state is checked first.
      if (this.activeWackeLock.isHeld())
      {
        this.activeWackeLock.release();
      }
      this.activeWackeLock = null;
    }
    wakeLockCounter--;
    // A release with no matching acquire would push the counter below zero; clamping it to 0 keeps
    // the next acquire creating a fresh lock.
    if (wakeLockCounter < 0)
    {
      wakeLockCounter = 0;
      MyLogger.Debug("Removed wakelock too often.");
    }
  }

  protected abstract void ClearAllProcessDialogsIfNecessary();

  private void DisplayNormalLicensingWarningIfNecessary(boolean isLicensed)
  {
    if (!isLicensed)
    {
      displayOkDialog(R.string.LicenseProblemMessage);
    }
  }

  /**
   * For test releases, the app is usable while the test period runs; after that it falls back to a
   * stored manual license, otherwise it offers a purchase dialog. Non-test builds use the regular
   * license check. Exceptions are logged, and the value set so far, false by default, is returned.
   */
  protected boolean QueryIfAppCanBeUsedBasedOnTheCurrentLicensing()
  {
    boolean licenseOkay = false;
    try
    {
      AppEvents appEvents = getAppEvents();
      appEvents.fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense,
          ApplicationStateType.Start, "Checking license information."));
      BaseTestVersionLicensing licensing = getTestVersionLicensing();
      if (licensing.CheckIsThisTestRelease())
      {
        licenseOkay = !licensing.CheckIsTestTimeOver();
        if (!licenseOkay)
        {
          MyLogger.Debug("Test periode is over, fallback to manual app license.");
          // Sorry, time is over however if we have a manual app license
          // code stored we will do a comparision based on that
          if (getLicenseCheck().hasManualAppLicense())
          {
            licenseOkay = getLicenseCheck().CheckIsAppLicensed(true);
            DisplayNormalLicensingWarningIfNecessary(licenseOkay);
          }
          else
          {
            MyLogger.Debug("There is no manual app license!");
            // BlackBerry devices and Amazon installs are sent to the website, all others to the
            // marketplace page of the full version.
            int buttonMessage;
            // Declared final so the anonymous Runnable below can capture it.
            final String urlForDialog;
            if (DeviceManufacturer.getManufacturer() == DeviceManufacturer.KnownManufacturers.Blackberry)
            {
              buttonMessage = R.string.TestReleaseTestPeriodIsOverDialogTextBLACKBERRY;
              urlForDialog = getWebsiteUrl();
            }
            else if (getAppInstalledFrom().appWasInstalledFrom() == InstallSource.Amazon)
            {
              buttonMessage = R.string.TestReleaseTestPeriodIsOverDialogTextAmazon;
              urlForDialog = getWebsiteUrl();
            }
            else
            {
              buttonMessage = R.string.TestReleaseTestPeriodIsOverDialogText;
              urlForDialog = getMarkedPlaceUrlFullVersion();
            }
            // The result stays false on this path; the Runnable only opens the chosen URL in a
            // viewer when the dialog invokes it.
            displayYesNoDialog(buttonMessage, new Runnable()
            {
              @Override
              public void run()
              {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                // Starting an activity from the application context rather than an Activity
                // requires a new task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goToMarket.setData(Uri.parse(urlForDialog));
                getApplicationContext().startActivity(goToMarket);
              }
            });
          }
        }
      }
      else
      {
        licenseOkay = getLicenseCheck().CheckIsAppLicensed(false);
        MyLogger.Log(MessageType.Info, "Licensecheck result:" + licenseOkay);
        DisplayNormalLicensingWarningIfNecessary(licenseOkay);
      }
    }
    catch (Exception e)
    {
      MyLogger.Log(e, "Error during licence query check");
    }
    finally
    {
      // Running this in finally pairs every Start event with a Finish event, even when the check
      // throws.
      AppEvents appEvents = getAppEvents();
      appEvents.fireApplicationState(new ApplicationStateEvent(EGlobalApplicationState.CheckingLicense,
          ApplicationStateType.Finish, "Finished checking license information."));
    }

    MyLogger.Debug("License status:" + licenseOkay);
    return licenseOkay;
  }

  protected abstract Context getApplicationContext();

  protected abstract BaseTestVersionLicensing getTestVersionLicensing();

  protected abstract BaseAppInstalledFrom getAppInstalledFrom();

  protected abstract String getMarkedPlaceUrlFullVersion();

  protected abstract String getWebsiteUrl();

  protected abstract ILicenseCheck getLicenseCheck();

  protected abstract AppEvents getAppEvents();

  protected abstract void displayYesNoDialog(int buttonMessage, Runnable runnable);

  protected abstract void displayOkDialog(int stringId);
}
