/*
 * Element that converts to text, checks version support, reports its element type and
 * printability.
 */
package com.norbevik.interfaces;

public interface IParserElement extends IConvertToText, IAllowsToCheckVersion
{
    IElementType GetIElementType();
    
    boolean isPrintable();
}
