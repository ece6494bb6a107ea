/*
 * Builds ready-made list items for common permission requests.
 */
package com.valvolia.permissions;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.valvolia.calendarcontactsyncui.R;

public class PredefinedPermissionRequests
{
    public static NormalPermissionListItem getPostNotificationPermission(Activity activityToAskPermissionFor)
    {
        // The notification permission is relevant only from TIRAMISU on and carries the
        // Notifications category, which the item returns from getPermissionCategory.
        RequiredPermission reqPostNotification = new RequiredPermission(Build.VERSION_CODES.TIRAMISU,
                                                                        Manifest.permission.POST_NOTIFICATIONS)
                .setPermissionCategory(EPermissionCategory.Notifications);

        // The plain item shows no tip, only the standard start hint before the system request.
        NormalPermissionListItem listItem = new NormalPermissionListItem(reqPostNotification,
                                                                         activityToAskPermissionFor,
                                                                         R.string.PermissionPostNotifications,
                                                                         R.string.PermissionShortDescPostNotifications,
                                                                         R.string.PermissionJustificationrPostNotifications);

        return listItem;
    }
}
