/*
 * A dictionary container for a STANDARD sub-block of a time zone. It renders through
 * ContainerHelper under the STANDARD name, and its version check defers to
 * VersionHelper.CheckVersionAllowOnlyAll.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VTimezoneStandardContainer extends ParserElementsContainerDictionary {

    public VTimezoneStandardContainer() {
        super(ParentContainerType.VTimezoneStandard);
    }
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        // Uses the four-argument helper form, as VCalendarContainer does, but with an empty
        // element-type array, so no types are passed to the helper.
        return ContainerHelper.SimpleToString("STANDARD", eVersion, this, new IElementType[0]);
    }
 
    
}
