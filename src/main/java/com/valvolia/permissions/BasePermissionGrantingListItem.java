/*
 * Defines the common shape of an entry in the permission list: three string resource ids for
 * header, short text and long help, plus abstract hooks for requesting, checking grant state, OS
 * relevance and category. Subclasses supply the behaviour. The natural ordering puts missing
 * grants ahead of granted ones, so the adapter's sort shows open work first.
 */
package com.valvolia.permissions;

public abstract class BasePermissionGrantingListItem implements Comparable<BasePermissionGrantingListItem>
{
    private static final int NO_TOAST_TEXT = Integer.MIN_VALUE;

    private int permissionHeader;
    private int permissionShortDescription;
    private int permissionLongHelptext;

    public BasePermissionGrantingListItem(int permissionHeader, int permissionShortDescription, int permissionLongHelptext)
    {
        this.permissionHeader = permissionHeader;
        this.permissionShortDescription = permissionShortDescription;
        this.permissionLongHelptext = permissionLongHelptext;
    }

    public int getPermissionHeader()
    {
        return permissionHeader;
    }

    public int getPermissionShortDescription()
    {
        return permissionShortDescription;
    }

    public int getPermissionLongHelptext()
    {
        return permissionLongHelptext;
    }

    public abstract void startGrantingPermission();
    public abstract boolean isPermissionGranted();
    public abstract boolean isPermissionRelevantForOSVersion();

    public abstract EPermissionCategory getPermissionCategory();

    /**
     * Returns the runtime class name, so subclasses without their own toString are identified by
     * their type.
     */
    public String toString()
    {
        return this.getClass().getName();
    }

    // reordering of grantable permissions when listing (alphabetical would be wrong as it does not take into account granted status)
    @Override
    public int compareTo(BasePermissionGrantingListItem other)
    {
        // Ordering looks only at grant state, so ties return 0 and the stable Collections.sort
        // keeps the original order inside each group; e.g. [granted A, missing B, granted C,
        // missing D] sorts to [B, D, A, C].
        boolean sameGrantedStatus = this.isPermissionGranted() == other.isPermissionGranted();

        // compare only based on granted status
        if(sameGrantedStatus)
        {
            return 0;
        }
        else if(!isPermissionGranted())
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }
}
