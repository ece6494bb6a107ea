/*
 * Declares the DELEGATED-TO parameter, whose value is a list of mailto addresses. Reading and
 * writing the list come from MailToListParam; only the tag and the version check are defined here.
 */
package com.norbevik.params;

import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.MailToListParam;
import com.norbevik.version.VersionHelper;

public class DelToParam extends MailToListParam {
	public DelToParam() {
		super(ElementTypeParam.DelegatedTo, "DELEGATED-TO");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}
}
