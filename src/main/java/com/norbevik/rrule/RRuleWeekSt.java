/*
 * Holds the WKST part of a recurrence rule as a WeekDay that starts at SU and can never become
 * null. Parsing maps the text after '=' through EnumHelper.CallToType. Writing appends the day's
 * version-specific text after the start text and '='.
 */
package com.norbevik.rrule;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

/**
 * <p>Description: Represent the week start day.</p>
 */
public class RRuleWeekSt extends ParserParseElement implements IParserParseElementCloneable {
	/**
	 * Never null, because the constructor sets SU and setWeekStart ignores null.
	 */
	private WeekDay weekStart;
	
	public RRuleWeekSt() {
		super(ElementTypeRRule.Wkst, "WKST");
		this.weekStart = WeekDay.SU;
	}

	public WeekDay getWeekStart() {
	    return this.weekStart;
	}
	
	public void setWeekStart(WeekDay value) {
		// If CallToType returns null while parsing, this check keeps the day that was there
		// before, SU by default.
		if(value != null) {
			this.weekStart = value;
		}
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
	    return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String propertiesText) {
		String subString = propertiesText.split("=")[1];
		setWeekStart(EnumHelper.CallToType(WeekDay.class, subString));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		String serializedtext = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
		// Because weekStart is never null, getWeekStart always gives a receiver for
		// toString(version).
		serializedtext += "=" + getWeekStart().toString(version);
	    
	    return serializedtext;
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new RRuleWeekSt();
	}
}
