/*
 * Holds a single string parameter that is written as NAME="value". It is read back by taking the
 * text after the first equals sign and removing the surrounding quotes.
 */
package com.norbevik.params.base;

import com.norbevik.base.ParserParseElement;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.valretor.StringUtilsNew;

public abstract class QuotedParam extends ParserParseElement
{
    public QuotedParam(IElementType elementType, String... startsWithValues)
    {
        super(elementType, startsWithValues);
    }

    private String value;

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public String toStringConcrete(IElementVersion version)
    {
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + "=" + StringUtilsNew.SurroundWithQuotes(getValue());
    }

    @Override
    protected void ParseConcrete(IElementVersion version, String lineToParse)
    {
        // Limiting the split to two parts keeps any later equals signs inside the value. A line
        // without an equals sign throws at index 1.
        setValue(
                StringUtilsNew.RemoveSurroundingQuotes(lineToParse.split("=", 2)[1]));
    }

}
