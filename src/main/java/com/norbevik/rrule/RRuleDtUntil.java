/*
 * Represents the UNTIL part of a recurrence rule, building on iCalDate. ParseConcrete turns the
 * text after '=' into a date with DateHelper.convertFromString and stores it through setDate.
 * toStringConcrete converts getParsedDate back with DateHelper.convertToString and appends it
 * after the start text and '='.
 */
package com.norbevik.rrule;

import com.norbevik.datehelper.DateHelper;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.valretor.StringUtilsNew;

public class RRuleDtUntil extends iCalDate implements IParserParseElementCloneable {
	public RRuleDtUntil() {
		super(ElementTypeRRule.Until, "UNTIL");
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
        // Keeps only the piece between the first '=' and any later one. Input with no '=' throws
        // ArrayIndexOutOfBoundsException.
        String subString = propertiesText.split("=")[1];
        setDate(DateHelper.convertFromString(subString));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		String serializedtext = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
		serializedtext += "=" + StringUtilsNew.ReturnStringOrNothing(DateHelper.convertToString(getParsedDate()));
	    
	    return serializedtext;
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleDtUntil();
	}
}
