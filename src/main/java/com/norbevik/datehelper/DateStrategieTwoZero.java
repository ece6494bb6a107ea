/*
 * Parse strategy for iCalDate: splits a content line into value and parameter parts, parses the
 * value into a ParsedDate and then hands the parameters to the registered TZID and VALUE parsers.
 */
package com.norbevik.datehelper;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.TzIdParam;
import com.norbevik.params.ValueParam;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class DateStrategieTwoZero extends ParserStrategieParam
                                  implements IElementParserStrategie<iCalDate>
{
    // using tzid values and value
    public DateStrategieTwoZero()
    {
        super();
        getParamsParser().add(new TzIdParam());
        getParamsParser().add(new ValueParam());
    }

    @Override
    public void Parse(IElementVersion iCalendarVersion, iCalDate dateElement,
                      String line)
    {
        ParserParts parserParts = ParseHelper.GetParserParts(line);

        // The date is set before parameters are handled, so a malformed value throws before any
        // parameter reaches the element.
        dateElement.setDate(DateHelper.convertFromString(parserParts
                .getValuePart()));

        HandleParams(iCalendarVersion, dateElement, parserParts
                .getParamPart());
    }
}
