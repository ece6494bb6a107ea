/*
 * Marks a non-standard enum value as either an X- name or unknown. The helper returns false for a
 * null value, null data or data with no marker.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.ISupportNoneStandardEnum;

public enum GlobalEnum
{
    xMinusName, UnknownType;

    public static boolean isGlobalEnumXMinusOrUnknown(ISupportNoneStandardEnum<?> e)
    {
        return e != null && e.getData() != null && e.getData().getGlobal() != null;
    }
}
