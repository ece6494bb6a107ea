/*
 * Lists the PARTSTAT parameter values. Constants whose names cannot hold a hyphen pass their text
 * explicitly, and the rest store their own names.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum PartStatEnum implements IEnumData<PartStatEnum>
{
    /**
     * For example, NEEDSMinusACTION stores NEEDS-ACTION and INMinusPROCESS stores IN-PROCESS, so
     * lookups and output use the hyphenated form.
     */
    NEEDSMinusACTION("NEEDS-ACTION"), ACCEPTED, DECLINED, TENTATIVE, DELEGATED, COMPLETED, INMinusPROCESS("IN-PROCESS");

    final private EnumData data;

    PartStatEnum(String valueToAdd)
    {
        data = new EnumData(null, valueToAdd);
    }

    PartStatEnum()
    {
        // Used by the constants that have no text argument, such as ACCEPTED, which stores
        // ACCEPTED.
        data = new EnumData(null, this.toString());
    }

    @Override
    public String toString(IElementVersion elementVersion)
    {
        return EnumHelper.toString(this, elementVersion);
    }

    @Override
    public PartStatEnum toType(String value)
    {
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public PartStatEnum[] getValues()
    {
        return values();
    }
}
