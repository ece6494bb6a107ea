/*
 * Lets the user stop the system from revoking this app's permissions after a period of disuse,
 * from Android R on. startGrantingPermission opens the auto-revoke screen for the app's package
 * and then shows a toast whose hint text is chosen for the running Android release. Grant state
 * comes from PackageManager.isAutoRevokeWhitelisted.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

public class DoNotRevokePermissionGrantsListItem extends BasePermissionGrantingListItem
{
    private final Activity activity;

    public DoNotRevokePermissionGrantsListItem(Activity activity)
    {
        super(R.string.PermissionNameDoNotRevokPermissions, R.string.PermissionShortDescDoNotRevokPermissions, R.string.PermissionJustificationrRevocePermissions);

        this.activity = activity;
    }

    @Override
    public void startGrantingPermission()
    {
        String packageName = activity.getPackageName();

        Intent intent = new Intent(Intent.ACTION_AUTO_REVOKE_PERMISSIONS)
                .setData(Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);

        // Defaults to the Android 11 hint; SDK 31 and 32 pick the Android 12 text and 33 or above
        // the Android 13 text, e.g. SDK 32 gives the Android 12 hint and SDK 30 keeps the default.
        int androidDependendPermissionHint = R.string.PermissionRevokeToastHintAndroid11;

        if ((Build.VERSION.SDK_INT == 31) || (Build.VERSION.SDK_INT == 32))
        {
            androidDependendPermissionHint = R.string.PermissionRevokeToastHintAndroid12;
        }
        else
                if (Build.VERSION.SDK_INT >= 33)
        {
            androidDependendPermissionHint = R.string.PermissionRevokeToastHintAndroid13;
        }

        // we cannot automatically check this, may be more helpeful to show this only if user tries to click on app item
        BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(this.activity, androidDependendPermissionHint, ToastHelper.ToastDuration.Long);
    }

    @Override
    public boolean isPermissionGranted()
    {
        // Below R there is no auto-revoke to exempt from, so the item counts as granted.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            return true;
        }

        // isAutoRevokeWhitelisted only exists from R, which the check above guards.
        return activity.getPackageManager().isAutoRevokeWhitelisted();
    }

    @Override
    public boolean isPermissionRelevantForOSVersion()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    @Override
    public EPermissionCategory getPermissionCategory()
    {
        return EPermissionCategory.None;
    }
}
