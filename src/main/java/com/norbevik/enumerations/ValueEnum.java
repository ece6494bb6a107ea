/*
 * Lists the VALUE parameter data types. CAL-ADDRESS, DATE-TIME and UTC-OFFSET are passed as
 * explicit text because their identifiers cannot hold a hyphen.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IEnumData;

public enum ValueEnum implements IEnumData<ValueEnum>
{
    /**
     * For example, DATEMinusTIME stores DATE-TIME, while DATE stores DATE.
     */
    BINARY, BOOLEAN, CALMinusADDRESS("CAL-ADDRESS"), DATE, DATEMinusTIME("DATE-TIME"), DURATION, FLOAT, INTEGER, PERIOD, RECUR, TEXT, TIME, URI, UTCMinusOFFSET("UTC-OFFSET");

    final private EnumData data;

    ValueEnum(String valueToAdd)
    {
        data = new EnumData(null, valueToAdd);
    }

    ValueEnum()
    {
        data = new EnumData(null, this.toString());
    }

    @Override
    public String toString(IElementVersion elementVersion)
    {
        return EnumHelper.toString(this, elementVersion);
    }

    @Override
    public ValueEnum toType(String value)
    {
        return EnumHelper.toType(this, value);
    }

    @Override
    public EnumData getData()
    {
        return data;
    }

    @Override
    public ValueEnum[] getValues()
    {
        return values();
    }
}
