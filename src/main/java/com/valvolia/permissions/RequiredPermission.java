package com.valvolia.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galsaRo.MyLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class for encapsulating various androidPermissionIdentifier into one single entry. This one should be needed
 * to ensure a specific feature is available.
 */
public class RequiredPermission {

    private final String[] androidPermissionIdentifier;

    /**
     * The defaults 0 and Integer.MAX_VALUE leave the range open on each side, and
     * isPermissionRelevant treats both bounds as inclusive.
     */
    private int apiVersionItBecomesRelevant = 0;

    private int apiVersionTillItWasRelevant = Integer.MAX_VALUE;

    private EPermissionCategory permissionCategory = EPermissionCategory.None;

    public RequiredPermission(final int apiVersionItBecomesRelevant, final int apiVersionTillItWasRelevant, final String... androidPermissionIdentifier) {
        this.androidPermissionIdentifier = androidPermissionIdentifier;

        this.apiVersionItBecomesRelevant = apiVersionItBecomesRelevant;
        this.apiVersionTillItWasRelevant = apiVersionTillItWasRelevant;
    }

    public RequiredPermission(final int apiVersionItBecomesRelevant, final String... androidPermissionIdentifier) {
        this.androidPermissionIdentifier = androidPermissionIdentifier;

        this.apiVersionItBecomesRelevant = apiVersionItBecomesRelevant;
    }

    public RequiredPermission(final String... androidPermissionIdentifier) {
        this.androidPermissionIdentifier = androidPermissionIdentifier;
    }

    @Override
    public String toString() {
        return "Perm: " + Arrays.toString(androidPermissionIdentifier);
    }

    public EPermissionCategory getPermissionCategory() {
        return permissionCategory;
    }

    /**
     * A null category is ignored and the previous one is kept; returning this allows chaining
     * after a constructor.
     */
    public RequiredPermission setPermissionCategory(final EPermissionCategory permissionCategory) {
        if (permissionCategory != null) {
            this.permissionCategory = permissionCategory;
        }
        return this;
    }

    /**
     * Get the current permissions as identifier
     */
    public String[] getAndroidPermissionIdentifier() {
        // This returns the stored array itself, so a caller that changes it changes this object.
        return androidPermissionIdentifier;
    }

    /**
     * Below Android M, or if a check throws, all identifiers come back unfiltered. The API-level
     * range is not consulted here.
     */
    public String[] getNotGrantedPermissionIdentifier(final Context context) {
        String[] permissionsStillNeeded = getAndroidPermissionIdentifier();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final List<String> notGranted = new ArrayList<>();
                for (final String perm : getAndroidPermissionIdentifier()) {
                    if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        notGranted.add(perm);
                    }
                }
                permissionsStillNeeded = notGranted.toArray(new String[0]);
            }
        } catch (final Exception ex) {
            MyLogger.Log(ex, "Error filtering for not yet granted permissions in:" + Arrays.toString(this.androidPermissionIdentifier));
        }
        return permissionsStillNeeded;
    }

    public boolean isPermissionRelevant() {
        //on lower systems it makes no sense to check here
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            // For example, bounds 29 and 32 make the permission relevant on API 29, 30, 31 and 32.
            return Build.VERSION.SDK_INT >= apiVersionItBecomesRelevant && Build.VERSION.SDK_INT <= apiVersionTillItWasRelevant;
        }
    }

    /**
     * Checks if the current permission is actually delivered or not.
     *
     * @return true if we have it, false otherwise
     */
    public boolean isPermissionGranted(final Context context) {
        //we will check all specific permission. if one of them is missing we return non-available
        //we are using here bit wise boolean operation to turn off bits - means if we ONCE got no access (and x) then it will ALLWAYS be false
        boolean hasAccess = true;

        //just for the log
        String perms = "";
        if (androidPermissionIdentifier != null) {
            for (final String perm : androidPermissionIdentifier) {
                perms += perm;
                perms += " | ";
            }
        }

        try {
            // A permission that is not relevant counts as granted, because hasAccess stays true.
            // Callers therefore get true below M or outside the range.
            if (!isPermissionRelevant()) {
                MyLogger.Info(perms + " permission was found as NOT relevant.");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    for (final String perm : getAndroidPermissionIdentifier()) {
                        hasAccess &= context.checkSelfPermission(perm) == (PackageManager.PERMISSION_GRANTED);
                        // Once hasAccess is false, &= can never make it true again, so the
                        // remaining checks are skipped.
                        if (!hasAccess) {
                            break;
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            // An exception leaves hasAccess as it was at that point, which is true if it was
            // thrown before any denied check.
            MyLogger.Log(ex, "Error checking do we have a specific permission for:" + perms);
        }

        if (!hasAccess) {
            MyLogger.Info(perms + " permission was NOT granted.");
        }

        return hasAccess;
    }
}
