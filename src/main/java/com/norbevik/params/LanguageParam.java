/*
 * Handles the LANGUAGE parameter as a plain string. Parsing keeps the text after the first equals
 * sign up to any second one. Output writes the tag, an equals sign and the language with parameter
 * characters escaped.
 */
package com.norbevik.params;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class LanguageParam extends ParserParseElement {

	private String language;

	public LanguageParam() {
		super(ElementTypeParam.Language, "LANGUAGE");
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {

		String result = StringUtilsNew.GetStringIfPossible(
				this.GetStartsWith(), 0)
				+ "="
				+ StringUtilsNew.EscapeParamChars(this.getLanguage());

		return result;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String partString) {
		// There is no split limit, so LANGUAGE=en gives en. Anything after a second equals sign is
		// dropped. Both LANGUAGE= (trailing empty strings are removed) and input with no equals
		// sign leave a single element, so foundParts[1] throws ArrayIndexOutOfBoundsException.
		String[] foundParts = partString.split("=");
		this.setLanguage(foundParts[1]);
	}

}
