/*
 * Looks for a device maker's screen, one per vendor variant, where the user can let the app keep
 * running in the background. `getResolveableComponentName` walks a fixed list of component names
 * and returns the first one the package manager resolves, or empty when none resolve or any step
 * throws. `isBatteryOptimizationAvailable` is only that lookup reduced to a boolean.
 */
package com.valvolia.calendarcontactsyncui.energy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.base.Optional;
import com.galsaRo.MyLogger;

/**
 * Finds the device maker's "autostart / protected apps / battery" screen, where the user can exempt
 * the app from being stopped in the background.
 */
public class BatteryOptimizationIntents {

    /**
     * Order matters, because the first resolvable entry wins. Some packages appear more than once
     * with different activities, so each variant of that vendor's screen is tried in turn.
     */
    private static final ComponentName[] KNOWN_COMPONENTS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"),
            new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"),
            new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity"),
    };

    /** @return the first known maker screen that this device can start, or empty */
    public static Optional<ComponentName> getResolveableComponentName(Context context) {
        // Any exception from the package manager or the loop is logged and ends the search. The
        // method then returns empty rather than throwing.
        try {
            PackageManager packageManager = context.getPackageManager();
            for (ComponentName component : KNOWN_COMPONENTS) {
                Intent intent = new Intent().setComponent(component);
                // A non-null result means the package manager resolves this explicit component on
                // the device. Entries for other vendors just resolve to null and are skipped.
                if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    return new Optional<ComponentName>(component);
                }
            }
        } catch (Exception ex) {
            MyLogger.Log(ex, "Error looking for the maker's battery settings");
        }
        return Optional.empty();
    }

    /**
     * Repeats the whole lookup on every call; nothing is cached between calls.
     */
    public static boolean isBatteryOptimizationAvailable(Context context) {
        return getResolveableComponentName(context).isPresent();
    }
}
