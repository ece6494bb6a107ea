/*
 * Element for the RECURRENCE-ID property, registered under the DtRecurrenceID child type. It hands
 * value parsing to the range-aware date strategy and can produce empty copies of itself.
 */
package com.norbevik.recurrenceid;

import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtRecurrenceId extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtRecurrenceId()
    {
        super(ElementTypeChilds.DtRecurrenceID, "RECURRENCE-ID");
    }

    @Override
    protected void ParseConcrete(IElementVersion parent, String value)
    {
        // A new strategy is built for each call, so no strategy instance is kept between elements
        // or calls.
        RecurrenceIdStratgieTwoZero strategie = new RecurrenceIdStratgieTwoZero();
        strategie.Parse(parent, this, value);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData()
    {
        return new iCalDtRecurrenceId();
    }
}
