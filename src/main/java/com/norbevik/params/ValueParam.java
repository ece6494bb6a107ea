/*
 * Declares the VALUE parameter over ValueEnum. Unlike the other enum parameters here, the
 * no-argument constructor sets no default value. The one-argument form chains to it and then
 * stores the given value.
 */
package com.norbevik.params;

import com.norbevik.enumerations.ValueEnum;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.EnumParam;
import com.norbevik.version.VersionHelper;

public class ValueParam extends EnumParam<ValueEnum> {

	public ValueParam(ValueEnum encoding) {
		this();
		this.setValue(encoding);
	}

	public ValueParam() {
		super(ElementTypeParam.Value, ValueEnum.class, "VALUE");
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}
}
