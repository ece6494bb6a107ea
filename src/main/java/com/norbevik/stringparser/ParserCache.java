/*
 * Stores a FoundParser together with the text it is meant to parse.
 */
package com.norbevik.stringparser;

public class ParserCache
{
    private FoundParser parser;
    private String valueToParser;

    public ParserCache(FoundParser parser, String valueToParse)
    {
        setParser(parser);
        setValueToParser(valueToParse);
    }

    public FoundParser getParser()
    {
        return parser;
    }

    private void setParser(FoundParser parser)
    {
        this.parser = parser;
    }

    public String getValueToParse()
    {
        return valueToParser;
    }

    private void setValueToParser(String valueToParser)
    {
        this.valueToParser = valueToParser;
    }

    public boolean HasValidContent()
    {
        // Needs a non-null parser, because a null one makes this throw NullPointerException once
        // the text is set; a null text returns false before the parser is touched.
        return valueToParser != null && parser.hasParser();
    }
}
