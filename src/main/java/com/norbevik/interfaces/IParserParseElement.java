/*
 * Element parsed from text for a version and matched against its start-with prefixes.
 */
package com.norbevik.interfaces;

public interface IParserParseElement extends IParserElement 
{
    void Parse(IElementVersion version, String parseData); 
    
    boolean HasDefinedStartsWith();
    
    public String[] GetStartsWith();

    public boolean CompareStartsWith(String compareString);
}
