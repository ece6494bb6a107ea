/*
 * Sends the user to the system all-files access screen and reports the grant through
 * Environment.isExternalStorageManager. The item is relevant from Android R on, and on older
 * versions it counts as granted.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

public class ManageFilesPermissionGrantListItem extends BasePermissionGrantingListItem
{
    private final Activity activity;

    public ManageFilesPermissionGrantListItem(Activity activity)
    {
        super(R.string.PermissionManageFiles, R.string.PermissionShortDescManageFiles, R.string.PermissionJustificationrManageFilesPermissions);

        this.activity = activity;
    }

    @Override
    public void startGrantingPermission()
    {
        // The intent carries no package data, and the toast that follows serves as a hint on that
        // screen.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        this.activity.startActivity(intent);

        BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(this.activity, R.string.ManageFilesConfigHintToast, ToastHelper.ToastDuration.Long);
    }

    @Override
    public boolean isPermissionGranted()
    {
        // isExternalStorageManager exists only from R, which is why the call is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            return Environment.isExternalStorageManager();
        }

        return true;
    }

    @Override
    public EPermissionCategory getPermissionCategory()
    {
        return EPermissionCategory.None;
    }

    @Override
    public boolean isPermissionRelevantForOSVersion()
    {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R);
    }
}
