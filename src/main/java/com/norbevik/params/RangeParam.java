/*
 * Declares the RANGE parameter over RangeEnum, preset to THISANDFUTURE so that an unparsed
 * instance carries that value. EnumParam supplies parsing and output.
 */
package com.norbevik.params;

import com.norbevik.enumerations.RangeEnum;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.EnumParam;
import com.norbevik.version.VersionHelper;

public class RangeParam extends EnumParam<RangeEnum>{
	public RangeParam() {
		super(ElementTypeParam.Range,RangeEnum.class,"RANGE");
		this.setValue(RangeEnum.THISANDFUTURE);
	}
	
	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return(VersionHelper.CheckVersionAllowOnlyAll(version)); 
	}
}
