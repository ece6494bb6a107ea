/*
 * Reports whether the running app was installed by the Amazon store. It asks the package manager
 * for this app's installer package and compares it, ignoring case, with a fixed id.
 */
package com.misario.helper;

import android.content.Context;

import com.galsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.valretor.StringUtilsNew;

public class AmazonAppStoreHelper {

    public static boolean wasInstalledUsingAmazonStore()
    {
        boolean result = false;
        try
        {
            Context context = AppState.getInstance().getApplicationContext();
            String package_name = context.getPackageName();
            String installer_package_name = context.getPackageManager().getInstallerPackageName(package_name);
            if(StringUtilsNew.EqualsIgnoreCaseAndNull(installer_package_name, "com.amazon.venezia"))
            {
                result = true;
            }
        }
        catch (Exception e)
        {
            // Any failure is logged and reported as false.
            MyLogger.Log(e, "Error at amazon app store check!");
        }
        return result;
    }
}
