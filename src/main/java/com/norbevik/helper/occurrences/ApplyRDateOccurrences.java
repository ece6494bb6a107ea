/*
 * Supplies RDATE instants in UTC for occurrence calculation. One overload copies a ready list. The
 * other reads each RDATE of the container, takes the first date of each value, and converts it
 * with DateTimezoneHelper using that line's params and the given timezones.
 */
package com.norbevik.helper.occurrences;

import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.rdate.RDateParsedValue;
import com.norbevik.rdate.iCalRDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplyRDateOccurrences
{
    public static List<Date> ApplyRDates(List<Date> rdatesUtc)
    {
        // Returns a new list on each call; a null input gives an empty list.
        List<Date> result = new ArrayList<Date>();
        if (rdatesUtc != null)
        {
            result.addAll(rdatesUtc);
        }
        return result;
    }

    /**
     * The RDATE values of the container as UTC dates
     */
    public static List<Date> ApplyRDates(VTimezoneListContainer timezones, ParserElementsContainerDictionaryWithChilds container)
    {
        List<Date> result = new ArrayList<Date>();
        for (iCalRDate rdate : ParserLists.GetAllChildsFromList(container, ElementTypeChilds.RDate, iCalRDate.class))
        {
            for (RDateParsedValue value : rdate.GetValues())
            {
                // Only the first date of each value is used, so for a period value its end or
                // duration is not added.
                result.add(DateTimezoneHelper.CalculateVariousDates(value.getFirstDate(), rdate.getParams(), timezones).getUtcDate());
            }
        }
        return result;
    }
}
