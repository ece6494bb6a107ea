/*
 * Holds elements of one concrete class and builds them from text. Parse makes a fresh instance of
 * that class through its no-argument constructor, lets it parse the input and adds it to the
 * container. GetStartsWith asks a throwaway instance for its prefixes once and caches them.
 * CompareStartsWith checks an uppercased input against that list.
 */
package com.norbevik.container;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.interfaces.IParserParseElement;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.logger.ParserLogger;
import com.valretor.StringUtilsNew;

public abstract class ParserElementsContainerArrayListGeneric<E extends IParserElement> extends ParserElementsContainerArrayList implements IParserParseElementCloneable
{
    /**
     * This class is instantiated by Parse and GetStartsWith, so it needs an accessible no-argument
     * constructor.
     */
    protected Class<E> classToUse;

    public ParserElementsContainerArrayListGeneric(IElementType type, Class<E> c)
    {
        super(type);
        this.classToUse = c;
    }

    @Override
    public void Parse(IElementVersion version, String whole)
    {
        try
        {
            IParserElement pe = classToUse.newInstance();
            if (pe instanceof IParserParseElement)
            {
                ((IParserParseElement) pe).Parse(version,whole);
                // An element is added only when it parsed without throwing; any exception from
                // creating or parsing it is logged and nothing is added.
                this.AddElement(pe);
            }
            else
            {
                ParserLogger.Warning("Trying to parse a none parsable vcard element!");
            }
        }
        catch (Exception e)
        {
            ParserLogger.Log(e, "Error parsing in vcard container array. Value:" + whole);
        }
    }

    /**
     * Stays null when the class is not an IParserParseElement or creation fails, so those cases
     * retry on every call and return null.
     */
    private String[] startsWithCache = null;
    @Override
    public String[] GetStartsWith()
    {
        String[] back = null;
        try
        {
            if(startsWithCache == null)
            {
                IParserElement pe = (IParserElement) classToUse.newInstance();
                if(pe instanceof IParserParseElement)
                {
                    startsWithCache = ((IParserParseElement) pe).GetStartsWith();
                }
                else
                {
                    ParserLogger.Warning("Trying to get startswith from a none parsable vcard element!");
                }
            }
            back = startsWithCache;
        }
        catch (Exception e)
        {
            ParserLogger.Log(e, "Error getting starts with in vcard container array.");
        }
        return back;
    }

    @Override
    public boolean CompareStartsWith(String s)
    {
        return StringUtilsNew.ContainsIgnoreNullAndCase(GetStartsWith(),s.toUpperCase());
    }
}
