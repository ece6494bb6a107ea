/*
 * Applies settings carried in a URI fragment to the shared ISettings obtained from AppState. The
 * fragment is split on '#' into key=value parts. Each known key, matched ignoring case, writes one
 * setting; unknown keys and parts without '=' are skipped. Boolean options turn on only for the
 * value true.
 */
package com.misario.autoconfig;

import android.net.Uri;

import com.misario.appstate.AppState;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;

public class AutoConfigSettings {

    private static final String ParamSettingAutoSyncInterval = "autosyncinterval";
    private static final String ParamSettingAutoSync = "autosync";
    private static final String ParamSettingLicense = "license";
    private static final String ParamCompensateMissedSyncs = "compensatesyncs";
    private static final String ParamValueBoolTrue = "true";
    private static final String ParamValueBoolFalse = "false";

    private static final String ParmDisplayJellyBeanWarning = "displayjellybeanwarning";
    private static final String ParmCheckForNewVersion = "checkfornewversion";
    private static final String ParamSettingNeverDisplayNotifications = "neverdisplaynotifications";
    private static final String ParmDisplayStatistics = "displaystatistics";

    /**
     * Returns false when anything throws, including getFragment returning null for a URI without
     * '#'. Settings written before the failure stay changed, because each one is applied as soon
     * as its part is read.
     */
    public static boolean updateAppConfiguration(Uri configUri) {
        boolean isConfigurationSuccessful = false;
        try {
            //Split the fragment into key=value options
            String optionParts[] = configUri.getFragment().split("#");

            for (String nextOption : optionParts) {
                // The limit of 2 keeps later '=' in the value, e.g. "license=ab=c" gives the value
                // "ab=c". A part with no '=' yields a single element and is ignored.
                String keyValuePair[] = nextOption.split("=", 2);
                if (keyValuePair.length == 2) {
                    String key = keyValuePair[0];
                    String value = keyValuePair[1];

                    // Key matching ignores case, so "License=..." also matches; the license value
                    // is passed on exactly as written.
                    if (StringUtilsNew.EqualsIgnoreCaseAndNull(key,
                            ParamSettingLicense)) {
                        //Set new license
                        AppState.getInstance().getSettings().setManualAppLicense(value);
                    } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParamCompensateMissedSyncs)) {
                        // Only "true", in any case, enables an option; "false", "yes", "1" or an
                        // empty value all store false.
                        AppState.getInstance().getSettings().setCompensateMissedAutoSyncs(
                                StringUtilsNew.EqualsIgnoreCaseAndNull(ParamValueBoolTrue, value));
                    } else  if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParmDisplayStatistics)) {
                        AppState.getInstance().getSettings().setDisplaySyncStatistics(
                                StringUtilsNew.EqualsIgnoreCaseAndNull(ParamValueBoolTrue, value));
                    } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParmDisplayJellyBeanWarning)) {
                        AppState.getInstance().getSettings()
                                .SetDisplayJellyBeanBugWorkaroundHint(
                                        StringUtilsNew.EqualsIgnoreCaseAndNull(ParamValueBoolTrue, value));
                    } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParmCheckForNewVersion)) {
                        AppState.getInstance().getSettings()
                                .setIfAppShouldCheckForAnUpdate(
                                        StringUtilsNew.EqualsIgnoreCaseAndNull(ParamValueBoolTrue, value));
                    } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParamSettingNeverDisplayNotifications)) {
                        AppState.getInstance().getSettings()
                                .setNeverDisplayNotifications(
                                        StringUtilsNew.EqualsIgnoreCaseAndNull(ParamValueBoolTrue, value));
                    } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParamSettingAutoSyncInterval)) {
                        //Handle parsing problems!
                        long autoSyncPeriod = 3600000;
                        // If the value is not a parseable long, e.g. "abc", the default 3600000 is
                        // kept, the error is logged, and the setting is still written.
                        try {
                            autoSyncPeriod = Long.parseLong(value);
                        } catch (Exception e) {
                            MyLogger.Log(e, "Error parsing provided autosync period url value!");
                        }
                        // No range check, so zero or negative numbers are stored as given.
                        AppState.getInstance().getSettings().setAutosyncPeriod(autoSyncPeriod);
                    } else if (StringUtilsNew.EqualsIgnoreCaseAndNull(key, ParamSettingAutoSync)) {
                        AppState.getInstance().getSettings()
                                .setAutoSyncState(
                                        StringUtilsNew.EqualsIgnoreCaseAndNull(ParamValueBoolTrue, value));
                    }
                }
            }
            // Reached only when every part was processed without an exception.
            isConfigurationSuccessful = true;
        } catch (Exception e) {
            //Error handling
            MyLogger.Log(e, "Error during evaluating configu update url!");
        }

        return isConfigurationSuccessful;
    }
}
