/*
 * Holds an experimental X- parameter as a raw key and value. Parsing splits the text at the first
 * equals sign, and output joins the key and value back together with one.
 */
package com.norbevik.params;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class ExperimentalParam extends ParserParseElement {

	private String key;
	private String value;

	public ExperimentalParam() {
		super(ElementTypeParam.Experimental, "X-");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

	@Override
	public String toStringConcrete(IElementVersion version) {

		// The key is the parsed name itself, such as X-FOO, so the start tag from the constructor
		// is not used when writing.
		String result = StringUtilsNew.ReturnStringOrNothing(this.getKey())
				+ "=" + this.getValue();

		return result;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String partString) {

		// The limit of 2 keeps later equals signs in the value: X-FOO=a=b gives the key X-FOO and
		// the value a=b.
		String[] keyValuePair = partString.split("=", 2);
		if (keyValuePair.length == 2) {
			this.setKey(keyValuePair[0]);
			this.setValue(keyValuePair[1]);
		} else {
			// With no equals sign the whole text becomes the key, and the value field keeps
			// whatever it held before.
			this.setKey(keyValuePair[0]);
		}
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
