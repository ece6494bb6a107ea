/*
 * Models the INTERVAL part of a recurrence rule as a single Integer that defaults to 1. It is
 * parsed from the text after '=' and written back as the start text, '=' and the number.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class RRuleInterval extends ParserParseElement implements IParserParseElementCloneable {
	
	/**
	 * Starts at 1 from the constructor, so an instance that was never parsed writes an interval of
	 * 1.
	 */
	private Integer interval;
	
	public RRuleInterval() {
		super(ElementTypeRRule.Interval, "INTERVAL");
		this.interval = 1;
	}

	public Integer getInterval() {
	    return this.interval;
	}
	
	public void setInterval(Integer value) {
	    this.interval = value;
	}
	
	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		// INTERVAL=2 yields 2. A non-numeric value throws NumberFormatException before setInterval
		// runs, so the old value stays.
		String subString = propertiesText.split("=")[1];
		setInterval(Integer.parseInt(subString));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		String serializedtext = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
	    
	    // Concatenation writes the Integer in decimal, so an interval of 2 appends =2.
	    serializedtext += "=" + getInterval();
	    
	    return serializedtext;
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleInterval();
	}
}
