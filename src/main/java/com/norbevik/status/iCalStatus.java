/*
 * Holds a STATUS element as one StatusEnum value. Parsing runs through StatusStrategieTwoZero, and
 * output is the first start token, a colon and the escaped status text.
 */
package com.norbevik.status;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalStatus extends ParserParseElement implements IParserParseElementCloneable
{
    /**
     * Stays null until a valid status is set, since setValue refuses null.
     */
    private StatusEnum value;

    public iCalStatus()
    {
        super(ElementTypeChilds.Status, "STATUS");
    }

    public StatusEnum getValue()
    {
        return value;
    }

    public void setValue(StatusEnum value)
    {
        if (value != null)
        {
            this.value = value;
        }
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion ElementVersion)
    {
        return VersionHelper.CheckVersionAllowOnlyAll(ElementVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion ElementVersion)
    {
        // The value is rendered for the requested version before escaping, so the same element can
        // print differently depending on the version passed in.
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) +
                ":" + StringUtilsNew.EscapeParamChars(EnumHelper.CallToString(getValue(), ElementVersion));
    }

    @Override
    protected void ParseConcrete(IElementVersion ElementVersion, String ValueToParse)
    {
        new StatusStrategieTwoZero().Parse(ElementVersion, this, ValueToParse);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData()
    {
        // Returns a new element with no status, so the parsed value is not copied.
        return new iCalStatus();
    }

}
