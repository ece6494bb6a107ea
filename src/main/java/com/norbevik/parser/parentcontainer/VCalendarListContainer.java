/*
 * An array-list container holding every parsed VCALENDAR. Its toString walks the stored calendars
 * in iterator order and concatenates each calendar's own rendering.
 */
package com.norbevik.parser.parentcontainer;

import com.norbevik.container.ContainerHelper;
import com.norbevik.container.IIterator;
import com.norbevik.container.ParserElementsContainerArrayList;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionHelper;

public class VCalendarListContainer extends ParserElementsContainerArrayList {

    public VCalendarListContainer() {
        super(ParentContainerType.VCalendarList);
    }
    
    
    
    @Override
    public boolean CheckVersionSupported(IElementVersion eVersion) {
        return VersionHelper.CheckVersionAllowOnlyAll(eVersion);
    }

    @Override
    public String toStringConcrete(IElementVersion eVersion) {
        return ContainerHelper.SimpleToString(eVersion, this);
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        // Without a stored VCalendar the loop is skipped and the result is "".
        if (this.HasElement(ParentContainerType.VCalendar)) {
            IIterator iterator = this.GetIterator(ParentContainerType.VCalendar);
            
            VCalendarContainer curCalendarContainer = (VCalendarContainer) iterator.next(VCalendarContainer.class);
            // The iterator signals its end by returning null. Each calendar is followed by CRLF,
            // so calendars A and B give "A\r\nB\r\n".
            while (curCalendarContainer != null) {
                builder.append(curCalendarContainer.toString());
                builder.append("\r\n");
                
                curCalendarContainer = (VCalendarContainer) iterator.next(VCalendarContainer.class);
            }
        }
        
        return builder.toString();
    }
}
