/*
 * Reads a SEQUENCE line: everything after the break point character is parsed as a long and stored
 * on the element.
 */
package com.norbevik.sequence;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.stringparser.ParseHelper;

public class SequenceStrategieTwoZero implements IElementParserStrategie<iCalSequence>
{
    @Override
    public void Parse(IElementVersion ElementVersion, iCalSequence ValueToParse, String StringToParse)
    {
        int breakPoint = ParseHelper.GetParamsBreakPoint(StringToParse);
        String _ValuePart = StringToParse.substring(0, breakPoint);
        String _ValuePartValue = StringToParse.substring(breakPoint + 1);
        // Non-numeric text throws NumberFormatException, and a negative number parses but is then
        // ignored by setValue.
        long _Value = Long.parseLong(_ValuePartValue);
        ValueToParse.setValue(_Value);
    }
}
