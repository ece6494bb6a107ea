/*
 * Holds the BYDAY part of a recurrence rule as a list of WeekDayPosition values. Parsing splits
 * the text after '=' on commas and hands each item to WeekDayPositionParserHelper. Writing sends
 * each value back through the same helper, so both directions share one text format.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElementSimpleListValues;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;

public class RRuleByDay extends ParserParseElementSimpleListValues<WeekDayPosition> implements IParserParseElementCloneable {
	
	public RRuleByDay() {
		super(ElementTypeRRule.ByDay, "BYDAY");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		// Keeps the piece between the first '=' and any later one, so BYDAY=1MO,-2FR leaves
		// 1MO,-2FR. Text without '=' throws ArrayIndexOutOfBoundsException.
		propertiesText = propertiesText.split("=")[1];
		
        String[] subStrings = propertiesText.split(",");
        for(String subString : subStrings) {
        	// A null result from the helper is passed to AddValue as is.
        	AddValue(WeekDayPositionParserHelper.convertFromString(subString));
        }
	}
	
	@Override
	protected String ConvertListValueToString(WeekDayPosition valueToConvert, IElementVersion version) {
		return WeekDayPositionParserHelper.convertToString(valueToConvert, version);
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleByDay();
	}

}
