package com.norbevik.parser;

import com.norbevik.base.ParserElementWithParams;
import com.norbevik.interfaces.IElementType;
import com.norbevik.parser.parentcontainer.ParamsListContainer;

/**
 * Base class for the specialized parser elements. e.g: MailList, general Params,... <br> <br>
 * Automatically initializes the container which handles the params.
 */
public abstract class ParamParserSpecializedBase extends ParserElementWithParams
{
    public ParamParserSpecializedBase(IElementType startElement, String... startsWithValues)
    {
        super(startElement, new ParamsListContainer(), startsWithValues);
    }

    @Override
    public boolean UseQuotetPrintableEncoding()
    {
        return false;
    }
}
