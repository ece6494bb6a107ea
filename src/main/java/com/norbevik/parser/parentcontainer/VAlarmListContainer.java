/*
 * An array-list container that groups VALARM blocks. Its version check defers to
 * VersionHelper.CheckVersionAllowOnlyAll.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.ParserElementsContainerArrayList;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VAlarmListContainer extends ParserElementsContainerArrayList {

    public VAlarmListContainer() {
        super(ParentContainerType.VAlarmList);
    }
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        // Unlike the single alarm, no block name is passed, so rendering relies on the helper's
        // unnamed form.
        return ContainerHelper.SimpleToString(eVersion, this);
    }
}
