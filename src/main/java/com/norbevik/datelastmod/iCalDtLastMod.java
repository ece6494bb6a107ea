/*
 * Represents the LAST-MODIFIED date property, with parsing and output handled by the shared
 * iCalDate base.
 */
package com.norbevik.datelastmod;

import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalDtLastMod extends iCalDate implements IParserParseElementCloneable
{
    public iCalDtLastMod() {
        super(ElementTypeChilds.DtLastMod, "LAST-MODIFIED");
    }



    @Override
    public IParserParseElementCloneable CloneWithoutData() {
         // Returns a new empty instance of the same kind, so no date is carried over.
         return new iCalDtLastMod();
    }
}
