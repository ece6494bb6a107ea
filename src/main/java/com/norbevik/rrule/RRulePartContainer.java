/*
 * Groups the parts of one recurrence rule in a dictionary-based container and joins them into one
 * text through ContainerHelper.SimpleToString.
 */
package com.norbevik.rrule;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.enumerations.elements.ElementTypeRRule;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class RRulePartContainer extends ParserElementsContainerDictionary {
	public RRulePartContainer() {
		super(ElementTypeRRule.RRulePartList);
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version) {
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected String toStringConcrete(IElementVersion version) {
		// Parts are joined with ';'. ElementTypeRRule.Freq is the only element type named in the
		// array passed to the helper.
		return ContainerHelper.SimpleToString(
				version, 
				this,
				";", 
				new IElementType[] {ElementTypeRRule.Freq},
				false);
	}
}
