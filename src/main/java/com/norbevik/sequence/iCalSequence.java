/*
 * Holds a SEQUENCE element as a long that starts at 0. Parsing goes through
 * SequenceStrategieTwoZero, and output is the first start token, a colon and the number.
 */
package com.norbevik.sequence;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalSequence extends ParserParseElement implements IParserParseElementCloneable
{
    private long value = 0;

    public iCalSequence()
    {
        super(ElementTypeChilds.Sequence, "SEQUENCE");
    }

    public long getValue()
    {
        return value;
    }

    public void setValue(long value)
    {
        // Negative input is dropped and the old value kept, so setValue never makes the value
        // negative; for example setValue(-1) after setValue(4) leaves 4.
        if (value >= 0)
        {
            this.value = value;
        }
    }

    public void increase()
    {
        // Adds one directly without going through the check in setValue, so 4 becomes 5.
        value++;
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion ElementVersion)
    {
        return VersionHelper.CheckVersionAllowOnlyAll(ElementVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion ElementVersion)
    {
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) +
                ":" + getValue();
    }

    @Override
    protected void ParseConcrete(IElementVersion ElementVersion, String ValueToParse)
    {
        new SequenceStrategieTwoZero().Parse(ElementVersion, this, ValueToParse);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData()
    {
        return new iCalSequence();
    }
}
