/*
 * Gives the base installation-source check the application context from AppState, through the
 * shared SOURCE instance.
 */
package com.misario.helper;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.appsource.BaseAppInstalledFrom;

public class AppInstalledFrom extends BaseAppInstalledFrom {
    public static final AppInstalledFrom SOURCE = new AppInstalledFrom();

    @Override
    public Context getApplicationContext() {
        return AppState.getInstance().getApplicationContext();
    }
}
