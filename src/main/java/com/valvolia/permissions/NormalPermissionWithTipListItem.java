/*
 * Adds a tip toast to an ordinary permission item, shown right before the system request starts.
 */
package com.valvolia.permissions;

import android.app.Activity;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.userinfo.ToastHelper;

public class NormalPermissionWithTipListItem extends NormalPermissionListItem
{
    /**
     * String resource id of the tip text.
     */
    private final int permissionGrantingTip;

    public NormalPermissionWithTipListItem(RequiredPermission request,
                                           Activity activity,
                                           int permissionHeader,
                                           int permissionShortDescription,
                                           int permissionLongHelptext,
                                           int permissionGrantingTip)
    {
        super(request, activity, permissionHeader, permissionShortDescription, permissionLongHelptext);

        this.permissionGrantingTip = permissionGrantingTip;
    }

    @Override
    public void startGrantingPermission()
    {
        // show tip before starting
        BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(this.activity, this.permissionGrantingTip, ToastHelper.ToastDuration.Long);

        // The tip goes out first; then, on M and above, the parent shows its own start hint and
        // raises the system prompt, so the two toasts follow each other.
        super.startGrantingPermission();
    }
}
