/*
 * Holds the RELATED parameter values START and END, each storing its own name.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum RelatedEnum implements IEnumData<RelatedEnum>
{
    START, END;

    final private EnumData data;

    RelatedEnum(String valueToAdd)
    {
        data = new EnumData(null, valueToAdd);
    }

    RelatedEnum()
    {
        data = new EnumData(null, this.toString());
    }

    @Override
    public String toString(IElementVersion elementVersion)
    {
        return EnumHelper.toString(this, elementVersion);
    }

    @Override
    public RelatedEnum toType(String value)
    {
        // A lookup that trims the input and ignores case, so end gives END and any other text
        // gives null.
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public RelatedEnum[] getValues()
    {
        return values();
    }
}
