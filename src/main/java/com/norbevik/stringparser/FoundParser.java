/*
 * Pairs the element that parses a text with the element that is added to a container afterwards,
 * as iCalRruleStrategieTwoZero uses it.
 */
package com.norbevik.stringparser;

import com.norbevik.interfaces.IParserParseElementCloneable;

public class FoundParser
{
    private IParserParseElementCloneable parserToParser;
    private IParserParseElementCloneable parserToAdd;

    public FoundParser(IParserParseElementCloneable parserToParseAndAdd)
    {
        this.parserToParser = parserToParseAndAdd;
        this.parserToAdd = parserToParseAndAdd;
    }

    /**
     * Note the argument order: the element to add comes first and the parsing element second.
     */
    public FoundParser(IParserParseElementCloneable parserToAdd, IParserParseElementCloneable parserToParse)
    {
        this.parserToParser = parserToParse;
        this.parserToAdd = parserToAdd;
    }

    public IParserParseElementCloneable getParserToParse()
    {
        return this.parserToParser;
    }

    public IParserParseElementCloneable getParserToAdd()
    {
        return this.parserToAdd;
    }

    public boolean hasParser()
    {
        // Both must be non-null, and callers check this before parsing.
        return this.parserToAdd != null && this.parserToParser != null;
    }
}
