/*
 * Holds a boolean parameter that is written as "NAME=TRUE" or "NAME=FALSE", using the first
 * starts-with value as the name. Parsing reads only the text after the first equals sign.
 */
package com.norbevik.params.base;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.valretor.StringUtilsNew;

public abstract class BooleanParam extends ParserParseElement
{
    public BooleanParam(ElementTypeParam elementType, String... startsWithValues)
    {
        super(elementType, startsWithValues);
    }

    /**
     * Defaults to false, so an element that is never parsed is written as FALSE.
     */
    private boolean value = false;

    public boolean getValue()
    {
        return value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    @Override
    public String toStringConcrete(IElementVersion version)
    {
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + "=" + String.valueOf(getValue()).toUpperCase();
    }

    @Override
    protected void ParseConcrete(IElementVersion version, String lineToParse)
    {
        // Any text other than TRUE, in any letter case, gives false. A line without an equals sign
        // splits into one part, so index 1 throws ArrayIndexOutOfBoundsException.
        setValue(StringUtilsNew.EqualsIgnoreCaseAndNull(lineToParse.split("=", 2)[1], "TRUE"));
    }
}
