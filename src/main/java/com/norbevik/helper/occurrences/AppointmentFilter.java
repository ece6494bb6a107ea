/*
 * Removes from each event list the events that have a DTSTART but whose occurrence calculation for
 * the period reports no specific start. Events without DTSTART are kept. Timezones from all
 * calendars are gathered once first, so any event can resolve a VTIMEZONE from any calendar. The
 * count of removed events is returned.
 */
package com.norbevik.helper.occurrences;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;

import java.util.Date;

/**
 * Drops the events that have no occurrence in a period.
 */
public class AppointmentFilter
{
    /**
     * @return the number of removed events
     */
    public int FilterCalendar(VCalendarListContainer calendars, Date fromUtc, Date toUtc)
    {
        int removed = 0;
        VTimezoneListContainer timezones = ParserAccessHelper.ExtractAllTimezones(calendars);
        for (VCalendarContainer calendar : ParserAccessHelper.ExtractSingleCalendars(calendars))
        {
            for (VEventListContainer events : ParserAccessHelper.ExtractVEventLists(calendar))
            {
                for (VEventContainer event : ParserAccessHelper.ExtractAllVEventFromList(events))
                {
                    // Events without DTSTART skip the occurrence calculation entirely and are
                    // never removed.
                    if (event.HasElement(ElementTypeChilds.DtStart)
                            && CalculateOccurrences.CalcualteUtcDateOccurrences(event, timezones, fromUtc, toUtc).getDoesNotHaveAnySpecificStart())
                    {
                        // The event is removed from the list container it was read from.
                        events.RemoveElement(event);
                        removed++;
                    }
                }
            }
        }
        return removed;
    }
}
