/*
 * Declares the CN parameter as a quoted parameter. Parsing and output come from QuotedParam; this
 * class supplies only the tag and the version check.
 */
package com.norbevik.params;

import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.QuotedParam;
import com.norbevik.version.VersionHelper;

public class CnParam extends QuotedParam {
	public CnParam() {
		super(ElementTypeParam.CN, "CN");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}
}
