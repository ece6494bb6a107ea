/*
 * Holds the RANGE parameter values. THISANDFUTURE is the single constant, and it stores its own
 * name.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum RangeEnum implements IEnumData<RangeEnum>
{
    THISANDFUTURE;

    final private EnumData data;

    RangeEnum(String valueToAdd)
    {
        data = new EnumData(null, valueToAdd);
    }

    RangeEnum()
    {
        data = new EnumData(null, this.toString());
    }

    @Override
    public String toString(IElementVersion elementVersion)
    {
        return EnumHelper.toString(this, elementVersion);
    }

    @Override
    public RangeEnum toType(String value)
    {
        // thisandfuture, in any case and with surrounding spaces trimmed, gives THISANDFUTURE;
        // every other text gives null.
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public RangeEnum[] getValues()
    {
        return values();
    }
}
