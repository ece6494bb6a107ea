/*
 * Date element for the DTEND property; the empty constructor serves parsing and cloning, while the
 * second sets up the same element type and name and then stores an already parsed date.
 */
package com.norbevik.dateend;

import com.norbevik.datehelper.ParsedDate;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtEnd extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtEnd() {
        super(ElementTypeChilds.DtEnd, "DTEND");
    }

    public iCalDtEnd(ParsedDate date) {
        this();
        setDate(date);
    }



    @Override
    public IParserParseElementCloneable CloneWithoutData() {

        return new iCalDtEnd();
    }
}
