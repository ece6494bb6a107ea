/*
 * Declares the RSVP parameter as a BooleanParam, which supplies parsing and output. This class
 * sets only the tag and the version check.
 */
package com.norbevik.params;

import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.BooleanParam;
import com.norbevik.version.VersionHelper;

public class RSVPParam extends BooleanParam {

	public RSVPParam(boolean defaultOrValue) {
		// Chains to the no-argument constructor first, so the type and tag are set before the
		// given value is stored.
		this();
		this.setValue(defaultOrValue);
	}

	public RSVPParam() {
		super(ElementTypeParam.RSVP, "RSVP");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

}
