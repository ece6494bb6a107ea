/*
 * Holds the BYSECOND part of a recurrence rule as a list of integers. They are parsed from the
 * comma-separated text after '=' and written back one value at a time with Integer.toString.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElementSimpleListValues;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;

public class RRuleBySecond  extends ParserParseElementSimpleListValues<Integer> implements IParserParseElementCloneable {

    public RRuleBySecond() {
        super(ElementTypeRRule.BySecond, "BYSECOND");
    }

    @Override
    public boolean CheckVersionSupported(IElementVersion version) {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleBySecond();
	}

	@Override
	protected String ConvertListValueToString(Integer valueToConvert, IElementVersion version) {
		return valueToConvert.toString();
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		// For BYSECOND=0,30 this leaves 0,30. Input with no '=' throws
		// ArrayIndexOutOfBoundsException.
		propertiesText = propertiesText.split("=")[1];
		
        String[] subStrings = propertiesText.split(",");
        for(String subString : subStrings) {
        	// Each item must be a plain integer. The empty middle item in 0,,30 makes
        	// Integer.parseInt throw NumberFormatException, while a trailing comma, as in 0,30, is
        	// dropped by split and adds nothing.
        	AddValue(Integer.parseInt(subString));
        }
	}
}
