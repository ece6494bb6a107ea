/*
 * Writes each list entry, of any type, as its toString text wrapped in quotes, and leaves parsing
 * to subclasses.
 */
package com.norbevik.params.base;

import com.norbevik.base.ParserParseElementSimpleListValues;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.valretor.StringUtilsNew;

public abstract class QuotedParamList<T> extends ParserParseElementSimpleListValues<T>
{
    public QuotedParamList(ElementTypeParam elementType, String startsWith)
    {
        super(elementType, startsWith);
    }

    @Override
    protected String ConvertListValueToString(T value, IElementVersion version)
    {
        // Entries must be non-null, because toString is called on them directly.
        return StringUtilsNew.SurroundWithQuotes(value.toString());
    }
}
