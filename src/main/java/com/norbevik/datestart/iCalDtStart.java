/*
 * Represents the DTSTART date property, which can be created empty or already holding a parsed
 * date.
 */
package com.norbevik.datestart;

import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtStart extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtStart() {
        super(ElementTypeChilds.DtStart, "DTSTART");
    }

    public iCalDtStart(ParsedDate date) {
        // Chains to the no-arg constructor first, so the element type and DTSTART name are set
        // before the date is stored.
        this();
        setDate(date);
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData() {
        // The clone is empty even when this instance was built with a date.
        return new iCalDtStart();
    }
}
