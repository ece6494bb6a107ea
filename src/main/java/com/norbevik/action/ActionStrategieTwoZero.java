/*
 * Parses the text of an ACTION property into an iCalAction. The raw line is split into a value
 * part and a parameter part. The value becomes a KnownActionsEnum entry through EnumHelper, and
 * the parameter part goes to the inherited HandleParams.
 */
package com.norbevik.action;

import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class ActionStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalAction>
{
    @Override
    public void Parse(IElementVersion version, iCalAction p, String OriginalValue)
    {
        ParserParts temp = ParseHelper.GetParserParts(OriginalValue);
        p.setAction(EnumHelper.CallToTypeWithExperimental(KnownActionsEnum.class, temp.getValuePart()));
        HandleParams(version, p, temp.getParamPart());
    }
}
