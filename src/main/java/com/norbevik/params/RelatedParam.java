/*
 * Declares the RELATED parameter over RelatedEnum, preset to START so that an unparsed instance
 * carries that value. EnumParam supplies parsing and output.
 */
package com.norbevik.params;

import com.norbevik.enumerations.RelatedEnum;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.base.EnumParam;
import com.norbevik.version.VersionHelper;

public class RelatedParam extends EnumParam<RelatedEnum>{
	public RelatedParam() {
		super(ElementTypeParam.Related,RelatedEnum.class,"RELATED");
		this.setValue(RelatedEnum.START);
	}
	
	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return(VersionHelper.CheckVersionAllowOnlyAll(version)); 
	}
}
