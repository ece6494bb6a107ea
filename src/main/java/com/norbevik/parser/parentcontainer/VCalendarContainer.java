/*
 * A dictionary container for one VCALENDAR block. It renders for either a supplied version or, in
 * the no-argument toString, the version element the calendar itself holds.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.IIterator;
import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;
import com.norbevik.version.iCalVersion;

public class VCalendarContainer extends ParserElementsContainerDictionary {

    public VCalendarContainer() {
        super(ParentContainerType.VCalendar);
    }
            
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        return ContainerHelper.SimpleToString("VCALENDAR", eVersion, this);
    }
    
    @Override
    public String toString() {        
        // Renders with the version element stored in this calendar
        StringBuilder builder = new StringBuilder();
        
        IIterator iterator = this.GetIterator(ElementTypeVCalendar.Version);
        // Reads the first Version element as an iCalVersion and uses it as the output version, so
        // the result depends on that element having been parsed.
        IElementVersion iVersion = (IElementVersion) iterator.next(iCalVersion.class);
        
        // Unlike toStringConcrete, this call also passes the Version, ProdID, Method and
        // VTimezoneList element types to the helper.
        builder.append(ContainerHelper.SimpleToString("VCALENDAR", iVersion, this, new IElementType[] {ElementTypeVCalendar.Version, ElementTypeVCalendar.ProdID, ElementTypeVCalendar.Method, ParentContainerType.VTimezoneList}));
        
        return builder.toString();
    }
}
