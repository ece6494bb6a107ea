/*
 * Lists the allowed STATUS values, each carrying an EnumData with its text form; conversion to and
 * from text is delegated to EnumHelper.
 */
package com.norbevik.status;

import com.norbevik.enumerations.EnumData;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum StatusEnum implements IEnumData<StatusEnum>
{
    /**
     * Constants whose text contains a hyphen pass that text explicitly, since a Java name cannot
     * hold one.
     */
    TENTATIVE, CONFIRMED, CANCELLED, NEEDSMinusACTION("NEEDS-ACTION"), COMPLETED, INMinusPROCESS("IN-PROCESS"),
    DRAFT, FINAL;

    final private EnumData data;

    StatusEnum(String ValueToAdd)
    {
        data = new EnumData(null, ValueToAdd);
    }

    @Override
    public String toString(IElementVersion ElementVersion)
    {
        return EnumHelper.toString(this, ElementVersion);
    }

    @Override
    public StatusEnum toType(String value)
    {
        return EnumHelper.toType(this, value);
    }

    StatusEnum()
    {
        // Without explicit text the constant's own name is used, so DRAFT stores "DRAFT".
        data = new EnumData(null, this.toString());
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public StatusEnum[] getValues()
    {
        return values();
    }

}
