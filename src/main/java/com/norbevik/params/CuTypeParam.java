/*
 * Declares the CUTYPE parameter as an enum parameter over CUTypeEnum. The constructor presets the
 * value to INDIVIDUAL, so an instance that is never parsed still reports that value.
 */
package com.norbevik.params;

import com.norbevik.enumerations.CUTypeEnum;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.EnumParam;
import com.norbevik.version.VersionHelper;

public class CuTypeParam extends EnumParam<CUTypeEnum> {

	public CuTypeParam() {
		super(ElementTypeParam.CuType, CUTypeEnum.class, "CUTYPE");
		this.setValue(CUTypeEnum.INDIVIDUAL);

	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return (VersionHelper.CheckVersionAllowOnlyAll(version));
	}

}
