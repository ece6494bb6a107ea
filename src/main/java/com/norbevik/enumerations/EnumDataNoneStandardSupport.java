/*
 * EnumData for a non-standard value that also records which GlobalEnum marker, X- or unknown,
 * applies to it.
 */
package com.norbevik.enumerations;

public class EnumDataNoneStandardSupport extends EnumData
{
    private final GlobalEnum global;

    public EnumDataNoneStandardSupport(GlobalEnum global, String value)
    {
        super(value);
        // A non-null marker is what GlobalEnum.isGlobalEnumXMinusOrUnknown tests for.
        this.global = global;
    }

    public GlobalEnum getGlobal()
    {
        return global;
    }
}
