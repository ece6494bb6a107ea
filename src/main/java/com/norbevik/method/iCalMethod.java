/*
 * Holds the value of a calendar METHOD element. Each parse builds a fresh MethodStrategieTwoZero,
 * which writes the parsed value back through setMethod. toStringConcrete rebuilds the line from
 * the start tag and the stored value.
 */
package com.norbevik.method;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalMethod extends ParserParseElement implements
		IParserParseElementCloneable {

	/**
	 * Stays null until a parse or setMethod supplies a value. A copy made by CloneWithoutData
	 * starts null as well.
	 */
	private String method;

	public iCalMethod() {
		super(ElementTypeVCalendar.Method, "METHOD");
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String partString) {
		// A new strategy object is built on every call, so no parsing state carries over from one
		// line to the next.
		IElementParserStrategie<iCalMethod> parseStrategie = new MethodStrategieTwoZero();
		parseStrategie.Parse(version, this, partString);
	}

	@Override
	public String toStringConcrete(IElementVersion version) {
		// With the start tag METHOD and the value REQUEST, this yields METHOD:REQUEST. Only the
		// value goes through the escaping helper; the tag and the colon are written as they are.
		String result = StringUtilsNew.GetStringIfPossible(this.GetStartsWith(),
				0) + ":"
				+ StringUtilsNew.ReturnStringOrNothingAndEscape(this.getMethod());
		return result;
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		// Returns a blank element of the same kind whose method field is unset. No data is copied
		// from this instance.
		return new iCalMethod();
	}

}
