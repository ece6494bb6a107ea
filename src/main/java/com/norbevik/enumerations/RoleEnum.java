/*
 * Lists the ROLE parameter values. CHAIR stores its own name, and the three participant roles pass
 * their hyphenated text explicitly.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum RoleEnum implements IEnumData<RoleEnum>
{
    /**
     * For example, REQMinusPARTICIPANT stores REQ-PARTICIPANT, which is the text matched on parse
     * and written on output.
     */
    CHAIR, REQMinusPARTICIPANT("REQ-PARTICIPANT"), OPTMinusPARTICIPANT("OPT-PARTICIPANT"), NONMinusPARTICIPANT("NON-PARTICIPANT");

    final private EnumData data;

    RoleEnum(String valueToAdd)
    {
        data = new EnumData(null, valueToAdd);
    }

    RoleEnum()
    {
        data = new EnumData(null, this.toString());
    }

    @Override
    public String toString(IElementVersion elementVersion)
    {
        return EnumHelper.toString(this, elementVersion);
    }

    @Override
    public RoleEnum toType(String value)
    {
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public RoleEnum[] getValues()
    {
        return values();
    }
}
