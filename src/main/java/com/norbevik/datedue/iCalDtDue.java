/*
 * Date element for the DUE property, reusing iCalDate for parsing and serialization;
 * CloneWithoutData builds an empty instance rather than copying the date.
 */
package com.norbevik.datedue;

import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtDue extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtDue() {
        super(ElementTypeChilds.DtDue, "DUE");
    }



    @Override
    public IParserParseElementCloneable CloneWithoutData() {

         return new iCalDtDue();
    }
}
