/*
 * Handles the ALTREP parameter, whose value is a URI. Parsing takes everything after the first
 * equals sign and strips the surrounding quotes. Output writes the URI back inside double quotes.
 */
package com.norbevik.params;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class AltrepParam extends ParserParseElement {

	private String uri;

	public AltrepParam() {
		super(ElementTypeParam.AltRep, "ALTREP");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	public String getAltrepUri() {
		return this.uri;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String elementAsString) {

		// The limit of 2 keeps equals signs inside the URI: ALTREP="a=b" splits into ALTREP and
		// "a=b". Input without an equals sign leaves only one part, so parts[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = elementAsString.split("=", 2);
		String uri = ParseHelper.RemoveStartEndQuotes(parts[1]);

		this.setAltrepUri(uri);

	}

	public void setAltrepUri(String uri) {
		this.uri = uri;
	}

	@Override
	public String toStringConcrete(IElementVersion version) {

		// Quotes are added whether or not the parsed input had them. A value read as "x" is
		// therefore written back as ALTREP="x" with one pair of quotes.
		String result = StringUtilsNew.GetStringIfPossible(
				this.GetStartsWith(), 0)
				+ "="
				+ "\""
				+ StringUtilsNew.ReturnStringOrNothing(this.getAltrepUri())
				+ "\"";

		return result;
	}

}
