/*
 * Represents the DTSTAMP date property, with parsing and output handled by the iCalDate base.
 */
package com.norbevik.datestamp;

import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtStamp extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtStamp() {
        super(ElementTypeChilds.DtStamp, "DTSTAMP");
    }



    @Override
    public IParserParseElementCloneable CloneWithoutData() {
         // Returns a fresh instance without data, so the date is not copied.
         return new iCalDtStamp();
    }
}
