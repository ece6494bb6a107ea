/*
 * Gives the base permission helper the activity and context held by the AppState singleton,
 * together with the list of permissions to request. getPermissions builds a new list on every
 * call, so it follows the current license state and Wi-Fi auto-sync settings at that moment.
 * Subclasses override only getPermissions to ask for a narrower set.
 */
package com.misario.permissions;

import android.app.Activity;
import android.content.Context;

import com.misario.appstate.AppState;
import com.misario.library.R;
import com.misario.licensing.Licensing;
import com.lantelin.ListHelper;
import com.valvolia.permissions.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class GenericCalSyncPermissionHelper extends PermissionHelper{

    @Override
    protected Activity getActivity() {
        return AppState.getInstance().getLastActiveActivity();
    }

    @Override
    protected Context getContext() {
        return AppState.getInstance().getApplicationContext();
    }

    @Override
    protected List<com.valvolia.permissions.PermissionRequest> getPermissions() {

        // The calendar read/write and external storage read/write requests are added with no
        // licence, setting or API-level condition.
        return new ArrayList<com.valvolia.permissions.PermissionRequest>() {{
            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationWriteCalendar, "android.permission.WRITE_CALENDAR"));
            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationReadCalendar, "android.permission.READ_CALENDAR"));

            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationReadExternalStorage, "android.permission.READ_EXTERNAL_STORAGE"));
            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationWriteExternalStorage, "android.permission.WRITE_EXTERNAL_STORAGE"));

            // Phone state is requested only when Licensing reports a manual app license.
            if (Licensing.hasManualAppLicense()) {
                add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationReadPhoneState, "android.permission.READ_PHONE_STATE"));
            }

            // GET_ACCOUNTS is marked as relevant only up to API level 22.
            add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationGetAccounts, "android.permission.GET_ACCOUNTS").setApiVersionTillItWasRelevant(22)); //Only RelevantTill SDK 22

            // Coarse location is added only when auto-sync is limited to Wi-Fi and
            // ListHelper.HasValues reports entries in the specific-Wi-Fi setting. For example,
            // with Wi-Fi-only turned on and that setting empty, nothing is added.
            if (AppState.getInstance().getSettings().GetAutosyncOnWIFIOnly() && ListHelper.HasValues(AppState.getInstance().getSettings().getUseAutoSyncOnlySpecificWIFI())) {
                add(new com.valvolia.permissions.PermissionRequest(R.string.PermissionJustificationCoarseLocation, "android.permission.ACCESS_COARSE_LOCATION").setApiVersionItBecomesRelevant(26));
            }
        }};
    }
}
