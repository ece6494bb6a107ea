/*
 * Decides whether this full release can take over the settings of an installed trial app, and
 * starts that takeover. isAutoTrialToProPossible and isTrialAndProBuildVersionEqual combine the
 * licensing app type, a package-manager lookup of the trial package and a comparison of the two
 * build codes. The export is launched, and can be probed first, through an activity intent whose
 * action is the trial package name plus ".EXPORTSETTINGS". Subclasses supply the context, trial
 * package, own version code string and licensing; one stored boolean records that a transfer was
 * attempted.
 */
package com.valvolia.autotrialtopro;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.base.Optional;
import com.galsaRo.MyLogger;
import com.valvolia.apps.AppVersion;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.storage.ValueStorageHelper;
import com.valvolia.license.BaseTestVersionLicensing;
import com.valvolia.license.EAppType;

public abstract class BaseTrialToProHelper {
    /* Content protected */

    public enum AutoTrialProState {
        FullySupported, PossiblyAppUpdateNecessary, NotSupported;
    }

    /**
     * Parses the subclass's version code string; any failure, such as a null or non-numeric value,
     * is logged and yields 0, so "1234" gives 1234 and "abc" gives 0.
     */
    public int getAppVersionCode()
    {
        int TrialApkVersion = 0;
        try
        {
            TrialApkVersion = Integer.valueOf(getAppVersionCodeFromSettings());
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error getting app version as int");
        }

        return TrialApkVersion;
    }

    /**
     * A code of 0 from AppVersion is taken as no trial build and leaves toReturn null, which is
     * logged as an expected case.
     */
    public Optional<Integer> getTrialBuildNumer()
    {
        Integer toReturn = null;
        int TrialApkVersion = AppVersion.getVersionCode(getApplicationContext(), getTrial_Package_Name());
        if (TrialApkVersion != 0)
            toReturn = Integer.valueOf(TrialApkVersion);
        else {
            MyLogger.Debug("Issue checking trial build nummer version installed (is expected!).");
        }
        return Optional.of(toReturn);
    }

    /**
     * Reads the flag that weHaveTriedTrialToPro stores, using the same storage name and key.
     */
    public boolean haveWeAlradyTriedTrialToPro()
    {
        ValueStorageHelper storage = new ValueStorageHelper(getApplicationContext(), AutoTrialToProStorageMainKey);
        return storage.getBool(shouldTryTransferKey);
    }

    /**
     * NotSupported unless there are no complex configurations, this is a FullRelease and the trial
     * is installed; then equal build codes give FullySupported, otherwise
     * PossiblyAppUpdateNecessary, e.g. pro 120 with trial 118.
     */
    public AutoTrialProState isAutoTrialToProPossible()
    {
        AutoTrialProState shouldShow = AutoTrialProState.NotSupported;
        if (!areAnyComplexConfigurationsAvailable()
                && getTestVersionLicensing().DetermineAppType() == EAppType.FullRelease
                && isTheTrialVersionInstalled())
        {
            shouldShow = AutoTrialProState.PossiblyAppUpdateNecessary;
            if (isTrialAndProBuildVersionEqual())
                shouldShow = AutoTrialProState.FullySupported;
        }

        return shouldShow;
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception here counts as not
     * installed.
     */
    public boolean isTheTrialVersionInstalled()
    {
        boolean installed = true;
        try
        {
            getApplicationContext().getPackageManager().getPackageInfo(getTrial_Package_Name(), PackageManager.GET_ACTIVITIES);
        }
        catch (Exception e)
        {
            installed = false;
            MyLogger.Log(e, "Issue checking trial version installed (is expected!).");
        }

        return installed;
    }

    /**
     * Returns true only for a FullRelease with the trial installed, a trial code present and both
     * codes equal.
     */
    public boolean isTrialAndProBuildVersionEqual()
    {
        boolean samecode = false;
        if (getTestVersionLicensing().DetermineAppType() == EAppType.FullRelease) {
            int myApkVersionCode = getAppVersionCode();
            if (isTheTrialVersionInstalled()) {
                Optional<Integer> trialVersionCodeOpt = getTrialBuildNumer();
                if (Optional.isPresent(trialVersionCodeOpt))
                    samecode = myApkVersionCode == trialVersionCodeOpt.get();
            }
        }

        return samecode;
    }

    /**
     * Only checks that some activity resolves the export action; nothing is started.
     */
    public boolean providesTheTrialTheNecessaryIntent() {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        Intent exportSettingsIntent = new Intent(getTrial_Package_Name() + ".EXPORTSETTINGS");
        ComponentName cn = exportSettingsIntent.resolveActivity(packageManager);
        return cn != null;
    }

    /**
     * Returns an empty string unless this is a FullRelease and a trial code is present.
     */
    public String tryGenBuildNumberInfoUserDisplayString() {
        String text = "";
        if (getTestVersionLicensing().DetermineAppType() == EAppType.FullRelease)
        {
            Optional<Integer> buildInt = getTrialBuildNumer();
            int myApkVersionCode = getAppVersionCode();
            if (buildInt.isPresent())
            {
                int trialNum = buildInt.get();
                String differenceCaption;
                // Pro 120 against trial 118 picks SettingsOvertakeTrialOld; trial 121 picks
                // SettingsOvertakeFullOld; equal codes pick the third caption.
                if (myApkVersionCode > trialNum)
                    differenceCaption = getApplicationContext().getString(R.string.SettingsOvertakeTrialOld);
                else if (trialNum > myApkVersionCode)
                    differenceCaption = getApplicationContext().getString(R.string.SettingsOvertakeFullOld);
                else
                    differenceCaption = getApplicationContext().getString(R.string.SettingsOvertakeTrialAndFullEqual);
                // The format arguments are trial code, own code, then caption, in that order.
                text = String.format(getApplicationContext().getString(R.string.SettingsOvertakeBuildDifferencesInfo), trialNum, myApkVersionCode, differenceCaption);
            }
        }

        return text;
    }

    public void tryStartTrialExportFromProVersion()
    {
        try
        {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            Intent exportSettingsIntent = new Intent(getTrial_Package_Name() + ".EXPORTSETTINGS");
            exportSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            getApplicationContext().startActivity(exportSettingsIntent);
        }
        catch (Exception e)
        {
            // Failures, such as no activity handling the action, are only logged.
            MyLogger.Log(e, "Error starting trial to pro free version activity");
        }
    }

    public void weHaveTriedTrialToPro()
    {
        ValueStorageHelper storage = new ValueStorageHelper(getApplicationContext(), AutoTrialToProStorageMainKey);
        storage.setBool(shouldTryTransferKey, true);
    }

    public abstract String getAppVersionCodeFromSettings();

    protected abstract Context getApplicationContext();

    public abstract BaseTestVersionLicensing getTestVersionLicensing();

    protected abstract String getTrial_Package_Name();

    /**
     * Any true result makes isAutoTrialToProPossible return NotSupported.
     */
    protected abstract boolean areAnyComplexConfigurationsAvailable();

    /* end content protected */

    /* content private */

    private static final String AutoTrialToProStorageMainKey = "Auto_TrialToProHelper";
    /**
     * Key of the boolean that weHaveTriedTrialToPro sets to true.
     */
    private static final String shouldTryTransferKey = "shouldIgnoreIt";
}
