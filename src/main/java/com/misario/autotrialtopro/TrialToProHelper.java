/*
 * Provides the base trial-to-pro helper with the test-version licensing singleton, the context and
 * settings stored in AppState, and the free package id. It reports configurations as available as
 * soon as settings define at least one WebiCal.
 */
package com.misario.autotrialtopro;

import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.licensing.TestVersionLicensing;
import com.valvolia.autotrialtopro.BaseTrialToProHelper;
import com.valvolia.license.BaseTestVersionLicensing;

public class TrialToProHelper extends BaseTrialToProHelper {

    @Override
    public BaseTestVersionLicensing getTestVersionLicensing() {
        return TestVersionLicensing.getInstance();
    }

    @Override
    protected Context getApplicationContext() {
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    protected boolean areAnyComplexConfigurationsAvailable() {
        // True when the defined WebiCal list has at least one entry; an empty list means no
        // migration of configurations is offered.
        return !AppState.getInstance().getSettings().GetDefinedWebIcals().isEmpty();
    }

    @Override
    public String getAppVersionCodeFromSettings() {
        return AppState.getInstance().getSettings().GetAppVersionCode();
    }

    @Override
    protected String getTrial_Package_Name() {
        return "com.misario.free";
    }

}
