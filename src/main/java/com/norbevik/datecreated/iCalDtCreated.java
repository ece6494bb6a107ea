/*
 * Date element bound to the CREATED property name; iCalDate supplies parsing and output, and
 * CloneWithoutData returns a new instance without the parsed date.
 */
package com.norbevik.datecreated;

import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtCreated extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtCreated() {
        super(ElementTypeChilds.DtCreated, "CREATED");
    }



    @Override
    public IParserParseElementCloneable CloneWithoutData() {
         return new iCalDtCreated();
    }
}
