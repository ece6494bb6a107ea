/*
 * Binds BaseLicenseHelper to the application context from AppState. The shared CHECK instance
 * supplies the device IDs used by the Google and manual license checks.
 */
package com.misario.licensing;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.license.BaseLicenseHelper;

public class LicenseHelper extends BaseLicenseHelper {

    public static final LicenseHelper CHECK = new LicenseHelper();

    @Override
    protected Context getContext(){
        return AppState.getInstance().getApplicationContext();
    }
}
