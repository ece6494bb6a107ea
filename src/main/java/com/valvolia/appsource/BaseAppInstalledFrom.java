package com.valvolia.appsource;

import android.content.Context;

import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

/***************************************************************************
 ***************************************************************************
 *
 * @summary: Checks from which store the user has installed this app.
 *
 */
public abstract class BaseAppInstalledFrom {

    /**
     * returns the InstallSource we installed the App from.
     *
     * @return InstallSource the appliaction has been isntalled from or
     * Undefined if unknown.
     */
    public InstallSource appWasInstalledFrom() {
        InstallSource source = InstallSource.Undefined;

        try {
            String installSource = getApplicationContext().getPackageManager().getInstallerPackageName(getApplicationContext().getPackageName());

            if (StringUtilsNew.EqualsIgnoreCaseAndNull("com.amazon.venezia", installSource)) {
                source = InstallSource.Amazon;
            } else if (StringUtilsNew.EqualsIgnoreCaseAndNull("com.android.vending", installSource)) {
                source = InstallSource.Google;
            }
        } catch (Exception e) {
            MyLogger.Log(e, "Error detecting the installation source of the app!");
        }

        return source;
    }

    abstract public Context getApplicationContext();

}
