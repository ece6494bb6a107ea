/*
 * Wraps a RequiredPermission as a list item for ordinary runtime permissions. Grant state, OS
 * relevance and category are all delegated to the request, with a default category when the
 * request has none. startGrantingPermission shows a start hint and asks the system only for the
 * identifiers the request reports as not yet granted.
 */
package com.valvolia.permissions;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

public class NormalPermissionListItem extends BasePermissionGrantingListItem
{
    private final RequiredPermission request;

    /**
     * Protected so that subclasses such as NormalPermissionWithTipListItem can show toasts on the
     * same activity.
     */
    protected final Activity activity;

    public NormalPermissionListItem(RequiredPermission request,
                                    Activity activity,
                                    int permissionHeader,
                                    int permissionShortDescription,
                                    int permissionLongHelptext)
    {
        super(permissionHeader, permissionShortDescription, permissionLongHelptext);

        this.request = request;
        this.activity = activity;
    }

    public Activity getActivity()
    {
        return this.activity;
    }

    public String toString()
    {
        // Falls back to fixed text when the request is null, so printing the item does not
        // dereference it.
        return (request != null) ? request.toString() : "perm request was null";
    }

    @Override
    public boolean isPermissionGranted()
    {
        return request.isPermissionGranted(activity);
    }

    @Override
    public boolean isPermissionRelevantForOSVersion()
    {
        return request.isPermissionRelevant();
    }

    @Override
    public EPermissionCategory getPermissionCategory()
    {
        return EPermissionCategory.toDefaultIfNull(request.getPermissionCategory());
    }

    @Override
    public void startGrantingPermission()
    {
        // before API 23 permissions are granted at installation, so there is nothing to request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            BaseActivityPermissionGranting.TOAST_HELPER.showToast(this.activity, R.string.HintPermissionRequestStarted, ToastHelper.ToastDuration.Long);
            // Only the missing identifiers are requested, so already granted parts are not asked
            // for again; the activity's result callback sees request code 0.
            ActivityCompat.requestPermissions(activity, request.getNotGrantedPermissionIdentifier(activity), 0);
        }
    }
}
