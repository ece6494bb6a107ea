/*
 * Reads the ETag and the CalDAV object URI that were stored on a parsed event as two custom
 * experimental properties, and wraps them in a CalDAVProperties value. The event's experimental
 * list is walked entry by entry. The two keys matched here are the same ones
 * IgnoreableXperimentalValues reports.
 */
package com.misario.parserhelper;

import com.misario.appdatabase.dataobjects.CalDAVProperties;
import com.norbevik.container.IIterator;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;

public class ExtractCalDAVProperties
{
    /**
     * Either value stays null when its key is absent, and both stay null when the event has no
     * experimental list at all.
     */
    public static CalDAVProperties Extract(VEventContainer vEventContainer)
    {
        String etag = null, caldavObjectUri = null;

        boolean hasXperimentalList = vEventContainer.HasElement(ElemenTypeUniversal.XperimentalList);

        if(hasXperimentalList)
        {
            IIterator xperimentalListIterator = vEventContainer.GetIterator(ElemenTypeUniversal.XperimentalList);
            // Only the first experimental list container of the event is read.
            ArrayListParserElementContainer xperimentalElemList = xperimentalListIterator.next(ArrayListParserElementContainer.class);
            IIterator xperimentalListsetElements = xperimentalElemList.GetIterator(ElemenTypeUniversal.Xperimental);

            while(xperimentalListsetElements.hasNext())
            {
                iCalXperimental xperimentalElement = xperimentalListsetElements.next(iCalXperimental.class);

                // Keys are compared case-sensitively, and a later entry with the same key replaces
                // an earlier value unless the loop has already stopped.
                if(xperimentalElement.getKey().equals("X-ETAG-MISARIO"))
                {
                    etag = xperimentalElement.getValue();
                }
                else if(xperimentalElement.getKey().equals("X-CALDAVOBJECTURI-MISARIO"))
                {
                    caldavObjectUri = xperimentalElement.getValue();
                }

                // Stops as soon as both values are known, so the remaining entries are not
                // examined.
                if(etag != null && caldavObjectUri != null)
                    break;
            }
        }

        CalDAVProperties calDAVProperties = new CalDAVProperties(etag, caldavObjectUri);

        return calDAVProperties;
    }
}
