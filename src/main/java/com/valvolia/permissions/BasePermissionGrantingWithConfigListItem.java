/*
 * Extends the base list item with its owning Activity and two config hooks: one records the choice
 * not to ask again, the other reports whether asking is still allowed. The adapter shows an ignore
 * button only for items of this type.
 */
package com.valvolia.permissions;

import android.app.Activity;

public abstract class BasePermissionGrantingWithConfigListItem extends BasePermissionGrantingListItem
{
    private final Activity activity;

    public BasePermissionGrantingWithConfigListItem(Activity activity,
                                                    int permissionHeader,
                                                    int permissionShortDescription,
                                                    int permissionLongHelptext)
    {
        super(permissionHeader, permissionShortDescription, permissionLongHelptext);

        this.activity = activity;
    }

    protected Activity getActivity()
    {
        return activity;
    }

    protected abstract void doNotAskAgainBasedOnConfig();
    protected abstract boolean permittedToAskBasedOnConfig();
}
