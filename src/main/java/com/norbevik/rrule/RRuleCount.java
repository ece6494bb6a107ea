/*
 * Models the COUNT part of a recurrence rule as a single Integer that defaults to 1. It is read
 * from the text after '=' and written back as the start text, '=' and the number.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class RRuleCount extends ParserParseElement implements IParserParseElementCloneable {
	/**
	 * Set to 1 by the constructor, so an instance that was never parsed still writes a count.
	 */
	private Integer count;

	public RRuleCount() {
		super(ElementTypeRRule.Count, "COUNT");
		this.count = 1;
	}

	public Integer getCount() {
		return this.count;
	}

	public void setCount(Integer value) {
		this.count = value;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
	    return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		// For COUNT=10 this gives 10. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException before setCount runs, so the old count stays.
		String subString = propertiesText.split("=")[1];
		setCount(Integer.parseInt(subString));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
	    // String concatenation turns the Integer into decimal text, so a count of 10 appends =10
	    // after the start text.
	    String serializedtext = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
		serializedtext += "=" + getCount();
	    
	    return serializedtext;
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleCount();
	}

}
