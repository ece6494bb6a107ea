/*
 * Date element for the COMPLETED property; parsing and output come from iCalDate, and cloning
 * yields a fresh instance with no date set.
 */
package com.norbevik.datecompleted;

import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtCompleted extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtCompleted() {
        super(ElementTypeChilds.DtCompleted, "COMPLETED");
    }


    @Override
    public IParserParseElementCloneable CloneWithoutData() {
         return new iCalDtCompleted();
    }
}
