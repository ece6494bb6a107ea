/*
 * Strategy that parses a content string into a target object for a version.
 */
package com.norbevik.interfaces;

public interface IElementParserStrategie <T>
{
    void Parse(IElementVersion version, T target, String content);
}
