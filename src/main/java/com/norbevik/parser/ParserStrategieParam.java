/*
 * A param parsing strategy that silently ignores parameters for which no parser was found. All
 * other handling stays with the base class.
 */
package com.norbevik.parser;

import com.norbevik.base.ParserElementWithParams;
import com.norbevik.base.ParserStrategieParamBase;
import com.norbevik.interfaces.IElementVersion;

public class ParserStrategieParam extends ParserStrategieParamBase
{

    @Override
    protected void HandleDidNotFindParamParser(IElementVersion version, ParserElementWithParams elementToParseParamsLinesFor, String parsingStartedWithValue, String unparsedParams)
    {
        // With this parser do nothing.
    }
}
