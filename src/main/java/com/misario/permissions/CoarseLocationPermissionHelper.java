/*
 * Narrows the generic permission helper to a single request: coarse location, marked as becoming
 * relevant at API level 26. The activity and context lookups are inherited unchanged.
 */
package com.misario.permissions;

import com.misario.library.R;

import java.util.ArrayList;
import java.util.List;

public class CoarseLocationPermissionHelper extends GenericCalSyncPermissionHelper {

    @Override
    protected List<com.valvolia.permissions.PermissionRequest> getPermissions() {
        // Double-brace initialisation creates an anonymous ArrayList subclass and fills it in its
        // instance initialiser.
        return new ArrayList<com.valvolia.permissions.PermissionRequest>(){{
            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationCoarseLocation, "android.permission.ACCESS_COARSE_LOCATION").setApiVersionItBecomesRelevant(26));
        }};
    }
}
