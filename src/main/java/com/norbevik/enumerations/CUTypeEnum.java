/*
 * Lists the CUTYPE parameter values. Every constant stores its own name as its text, and lookups
 * go through EnumHelper, which trims the input and ignores case.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum CUTypeEnum implements IEnumData<CUTypeEnum>
{
    INDIVIDUAL, GROUP, RESOURCE, ROOM, UNKNOWN;

    final private EnumData data;

    CUTypeEnum(String valueToAdd)
    {
        data = new EnumData(null, valueToAdd);
    }

    CUTypeEnum()
    {
        // Inside an enum constructor, toString already returns the constant name, because only the
        // versioned overload is declared here. ROOM therefore stores ROOM.
        data = new EnumData(null, this.toString());
    }

    @Override
    public String toString(IElementVersion elementVersion)
    {
        return EnumHelper.toString(this, elementVersion);
    }

    @Override
    public CUTypeEnum toType(String value)
    {
        // For example, toType(" room ") returns ROOM, while an unknown text returns null.
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public CUTypeEnum[] getValues()
    {
        return values();
    }
}
