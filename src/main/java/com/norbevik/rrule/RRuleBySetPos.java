/*
 * Keeps the BYSETPOS values as integers. ParseConcrete fills the list from the comma-separated
 * text after '=', and ConvertListValueToString writes each value back with Integer.toString.
 * CloneWithoutData returns a fresh instance of the same kind.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElementSimpleListValues;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;

/**
 * <p>Description: Represents a by rule of an rrule in the ically file format.</p>
 */
public class RRuleBySetPos extends ParserParseElementSimpleListValues<Integer> implements IParserParseElementCloneable {

	public RRuleBySetPos() {
		super(ElementTypeRRule.BySetPos, "BYSETPOS");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		// Takes the piece after the first '=', so BYSETPOS=-1,2 leaves -1,2.
		propertiesText = propertiesText.split("=")[1];
		
        String[] subStrings = propertiesText.split(",");
        for(String subString : subStrings) {
        	// Integer.parseInt accepts a leading sign, so -1 is stored as -1 and +1 as 1. A
        	// non-numeric item throws NumberFormatException.
        	AddValue(Integer.parseInt(subString));
        }
	}

	@Override
	protected String ConvertListValueToString(Integer valueToConvert, IElementVersion version) {
		return valueToConvert.toString();
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleBySetPos();
	}

}
