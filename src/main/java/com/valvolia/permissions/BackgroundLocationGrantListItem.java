/*
 * Offers background location as a list item that is requested only once the foreground location it
 * depends on is in place. startGrantingPermission first checks the core location permissions. If
 * every relevant one is granted, it hands off to the tip-and-request flow of
 * NormalPermissionWithTipListItem; otherwise it only shows a hint toast.
 */
package com.valvolia.permissions;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.valvolia.activities.impl.BaseActivityPermissionGranting;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.userinfo.ToastHelper;

public class BackgroundLocationGrantListItem extends NormalPermissionWithTipListItem
{
    public BackgroundLocationGrantListItem(Activity activityToAskPermissionFor)
    {
        // Background location is tagged with the Wifi category and its relevance starts at Q; the
        // last resource id is the tip toast shown before the system request.
        super(new RequiredPermission(Build.VERSION_CODES.Q, Manifest.permission.ACCESS_BACKGROUND_LOCATION).setPermissionCategory(EPermissionCategory.Wifi), activityToAskPermissionFor, R.string.PermissionNameBackgroundLocation, R.string.PermissionShortDescBackgroundLocation, R.string.PermissionJustificationBackgroundLocation, R.string.HintPermissionBackgroundLocation);
    }

    @Override
    public void startGrantingPermission()
    {
        final Activity activity = this.getActivity();

        // The coarse location entry takes both O and P as version bounds, while fine location
        // takes only Q.
        RequiredPermission[] corePermissions = new RequiredPermission[]{new RequiredPermission(Build.VERSION_CODES.Q, Manifest.permission.ACCESS_FINE_LOCATION),
                new RequiredPermission(Build.VERSION_CODES.O, Build.VERSION_CODES.P, Manifest.permission.ACCESS_COARSE_LOCATION)
        };

        boolean atLeastPermissionNeededNotGranted = false;

        for (RequiredPermission requiredPermission : corePermissions)
        {
            // A permission that does not apply to the running OS version is skipped rather than
            // counted as missing, and one missing relevant permission is enough to end the loop.
            if(requiredPermission.isPermissionRelevant() && !requiredPermission.isPermissionGranted(activity))
            {
                atLeastPermissionNeededNotGranted = true;

                break;
            }
        }

        if (!atLeastPermissionNeededNotGranted)
        {
            super.startGrantingPermission();
        }
        else
        {
            BaseActivityPermissionGranting.TOAST_HELPER.showToastImmediately(activity, R.string.PermissionLocationNeededFirstHint, ToastHelper.ToastDuration.Long);
        }
    }
}
