/*
 * Parses a STATUS line by converting the text after the break point into a StatusEnum.
 */
package com.norbevik.status;

import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.logger.ParserLogger;
import com.norbevik.stringparser.ParseHelper;

public class StatusStrategieTwoZero implements IElementParserStrategie<iCalStatus>
{
    @Override
    public void Parse(IElementVersion ElementVersion, iCalStatus ValueToParse, String StringToParse)
    {
        int _ParamIndex = ParseHelper.GetParamsBreakPoint(StringToParse);
        String _NewStringToParse = StringToParse.substring(_ParamIndex + 1);
        StatusEnum _Status = (StatusEnum) EnumHelper.CallToType(StatusEnum.class, _NewStringToParse);
        // An unknown status yields null, which setValue ignores, so the element keeps its earlier
        // value and only a warning is logged.
        ValueToParse.setValue(_Status);
        if(_Status == null)
        {
            ParserLogger.Warning("The used status is not valid:" + _NewStringToParse);
        }
    }
}
