/*
 * Parse element that can produce an empty copy of its own type.
 */
package com.norbevik.interfaces;

public interface IParserParseElementCloneable <T extends IParserParseElementCloneable> extends IParserParseElement 
{
    T CloneWithoutData();
}
