/*
 * A dictionary container for one VALARM block. It renders through ContainerHelper under the VALARM
 * name, and its version check defers to VersionHelper.CheckVersionAllowOnlyAll.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VAlarmContainer extends ParserElementsContainerDictionary {

    public VAlarmContainer() {
        super(ParentContainerType.VAlarm);
    }
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        // The name passed here is the block label the helper renders with.
        return ContainerHelper.SimpleToString("VALARM", eVersion, this);
    }
}
