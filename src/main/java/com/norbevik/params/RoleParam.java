/*
 * Declares the ROLE parameter over RoleEnum, preset to REQMinusPARTICIPANT so that an unparsed
 * instance carries that value. EnumParam supplies parsing and output.
 */
package com.norbevik.params;

import com.norbevik.enumerations.RoleEnum;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.EnumParam;
import com.norbevik.version.VersionHelper;

public class RoleParam extends EnumParam<RoleEnum>{
	public RoleParam() {
		super(ElementTypeParam.Role,RoleEnum.class,"ROLE");
		this.setValue(RoleEnum.REQMinusPARTICIPANT);
	}
	
	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return(VersionHelper.CheckVersionAllowOnlyAll(version)); 
	}
}
