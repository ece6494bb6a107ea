/*
 * Pairs a parent parser type with the element types to exclude beneath it. Both are set only in
 * the constructor, and the varargs array is stored as passed, so the caller's array is shared, not
 * copied.
 */
package com.norbevik.parserconfiguration;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IParserType;

public class ProhibitedParser {
    private IParserType parserTypeMain;
    private IElementType[] blacklistedSubElements;

    public ProhibitedParser(IParserType parserTypeMain, IElementType... blacklistedSubElements){
        this.parserTypeMain = parserTypeMain;
        this.blacklistedSubElements = blacklistedSubElements;
    }

    public IParserType getParserTypeMain() {
        return parserTypeMain;
    }

    public IElementType[] getBlacklistedSubElements() {
        return blacklistedSubElements;
    }
}
