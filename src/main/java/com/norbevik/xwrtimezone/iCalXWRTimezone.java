package com.norbevik.xwrtimezone;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalXWRTimezone extends ParserParseElement implements
		IParserParseElementCloneable {

	public iCalXWRTimezone() {
		super(ElementTypeVCalendar.XWRTimezone, "X-WR-TIMEZONE");
	}
	
	private String defaultTimezone;

	public String getDefaultTimezone() {
		return defaultTimezone;
	}

	public void setDefaultTimezone(String defaultTimezone) {
		this.defaultTimezone = defaultTimezone;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String lines) {
		// A new strategy per call; it writes its result back into this element through
		// setDefaultTimezone.
		new XWRTimezoneStrategieTwoZero().Parse(version, this, lines);
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(getDefaultTimezone());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		// The copy keeps only the element type and key, not the timezone string.
		return new iCalXWRTimezone();
	}

}
