/*
 * Keeps an unrecognized parameter as raw text. Parsing stores the whole part unchanged and output
 * returns that same text, so the parameter passes through without interpretation.
 */
package com.norbevik.params;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class UnrecognizedParam extends ParserParseElement {

	private String value;

	public UnrecognizedParam() {
		// A null start tag is passed; toStringConcrete never reads the tag and writes only the
		// stored text.
		super(ElementTypeParam.Unrecognized, null);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String partString) {
		this.setValue(partString);
	}

	@Override
	protected String toStringConcrete(IElementVersion version) {
		return StringUtilsNew.ReturnStringOrNothing(this.getValue());
	}

}
