/*
 * Pairs the text form of an enum constant with an optional element version. toString returns the
 * text alone.
 */
package com.norbevik.enumerations;

import com.norbevik.interfaces.IElementVersion;

public class EnumData
{
    private final IElementVersion version;
    private final String value;

    public EnumData(String value)
    {
        // Leaves the version null.
        this(null, value);
    }

    public EnumData(IElementVersion version, String value)
    {
        this.version = version;
        this.value = value;
    }

    public IElementVersion getVersion()
    {
        return version;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        // The text is returned unchanged, and it may be null.
        return value;
    }
}
