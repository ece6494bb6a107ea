/*
 * Models an RRULE element as a container of rule parts. Parsing hands the raw text to
 * iCalRruleStrategieTwoZero, which fills the container. Output joins the element's first start
 * token, a colon and the container's own text. An element counts as valid once the container holds
 * at least one part.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalRrule extends ParserParseElement implements IParserParseElementCloneable
{
    private RRulePartContainer container = new RRulePartContainer();

    public iCalRrule()
    {
        super(ElementTypeChilds.RRULE, "RRULE");
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion ElementVersion)
    {
        return VersionHelper.CheckVersionAllowOnlyAll(ElementVersion);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData()
    {
        // Returns a fresh element with its own empty container, so no parsed parts are carried
        // over.
        return new iCalRrule();
    }

    @Override
    protected void ParseConcrete(IElementVersion ElementVersion, String ValueToParse)
    {
        new iCalRruleStrategieTwoZero().Parse(ElementVersion, this, ValueToParse);
    }

    @Override
    public String toStringConcrete(IElementVersion ElementVersion)
    {
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) +
                ":" + container.toString(ElementVersion);
    }

    public RRulePartContainer getContainer()
    {
        return container;
    }

    public boolean isValid()
    {
        return !container.IsEmpty();
    }
}
