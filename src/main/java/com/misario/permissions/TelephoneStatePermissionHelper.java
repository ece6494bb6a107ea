/*
 * Narrows the generic helper to a single permission, read phone state, with no API-level bound.
 * Unlike the generic list, which adds it only under a manual license, this request is made without
 * any license check.
 */
package com.misario.permissions;

import com.misario.library.R;

import java.util.ArrayList;
import java.util.List;

public class TelephoneStatePermissionHelper extends GenericCalSyncPermissionHelper {

    @Override
    protected List<com.valvolia.permissions.PermissionRequest> getPermissions() {
        return new ArrayList<com.valvolia.permissions.PermissionRequest>(){{
            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationReadPhoneState, "android.permission.READ_PHONE_STATE"));
        }};
    }
}
