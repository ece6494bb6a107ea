/*
 * Keeps a line the parser could not match as raw text: parsing stores the whole input unchanged,
 * and output hands that text to StringUtilsNew.ReturnStringOrNothing. Every instance uses the
 * Unrecognized element type and the shared key from UnrecognizedListDummyName, and any non-null
 * version is accepted.
 */
package com.norbevik.unrecognized;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalUnrecognized extends ParserParseElement implements
		IParserParseElementCloneable {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public iCalUnrecognized() {
		super(ElemenTypeUniversal.Unrecognized, UnrecognizedListDummyName.UnrecongizedDummyStartsWith);
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String lines) {
		setValue(lines);
	}

	@Override
	protected String toStringConcrete(IElementVersion version) {
		return StringUtilsNew.ReturnStringOrNothing(getValue());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData() {
		return new iCalUnrecognized();
	}

}
