/*
 * Declares the PARTSTAT parameter over PartStatEnum, preset to NEEDSMinusACTION so that an
 * unparsed instance carries that value. Parsing and output come from EnumParam.
 */
package com.norbevik.params;

import com.norbevik.enumerations.PartStatEnum;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.EnumParam;
import com.norbevik.version.VersionHelper;

public class PartStatParam extends EnumParam<PartStatEnum>{
	public PartStatParam() {
		super(ElementTypeParam.PartStat,PartStatEnum.class,"PARTSTAT");
		this.setValue(PartStatEnum.NEEDSMinusACTION);
	}
	
	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return(VersionHelper.CheckVersionAllowOnlyAll(version)); 
	}
}
