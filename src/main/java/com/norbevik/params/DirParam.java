/*
 * Declares the DIR parameter as a quoted parameter. QuotedParam supplies parsing and output, while
 * this class fixes the tag DIR and the version check.
 */
package com.norbevik.params;

import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.QuotedParam;
import com.norbevik.version.VersionHelper;

public class DirParam extends QuotedParam {
	public DirParam() {
		super(ElementTypeParam.Dir, "DIR");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}
}
