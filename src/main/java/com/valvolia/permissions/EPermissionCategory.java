package com.valvolia.permissions;

import com.base.NullHelper;

/**
 * If permissions are not grouped into the Android permission groups,
 * they are grouped as custom perm category so their UI can be grouped
 * into own permission groups
 */
public enum EPermissionCategory
{
    None,
    Calendar,
    Contacts,
    License,
    Wifi,
    Notifications;

    public static boolean isDefaultCategory(EPermissionCategory category)
    {
        return (category == null) || category.isDefaultCategory();
    }

    public static EPermissionCategory getDefault()
    {
        return EPermissionCategory.None;
    }

    public static EPermissionCategory toDefaultIfNull(EPermissionCategory category)
    {
        return NullHelper.coalesce(category, getDefault());
    }

    public boolean isDefaultCategory()
    {
        return this == getDefault();
    }

    public static boolean matchesCategoryExact(EPermissionCategory category1, EPermissionCategory category2)
    {
        return category1 == null
                || category2 == null
                || category1 == category2;
    }
}
