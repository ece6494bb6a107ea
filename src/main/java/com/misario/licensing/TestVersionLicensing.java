package com.misario.licensing;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.license.BaseTestVersionLicensing;

/** The 14-day trial of the free build com.misario.free; the full build is com.misario. */
public class TestVersionLicensing extends BaseTestVersionLicensing {
    private static final TestVersionLicensing INSTANCE = new TestVersionLicensing();

    private TestVersionLicensing() {
        super("com.misario.free", "com.misario");
    }

    public static TestVersionLicensing getInstance() {
        return INSTANCE;
    }

    @Override
    protected Context getContext() {
        return AppState.getInstance().getApplicationContext();
    }
}
