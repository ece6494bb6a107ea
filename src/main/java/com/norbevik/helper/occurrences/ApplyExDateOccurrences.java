/*
 * Removes computed occurrences that fall on an EXDATE and, on request, repeated occurrences at the
 * same instant. ApplyExdatesAndFilterDuplicates converts each EXDATE value of the container to UTC
 * through DateTimezoneHelper, using the given timezones. It then calls ApplyDateFilter with
 * duplicate filtering on. Matching compares exact Date values, so the milliseconds must agree.
 */
package com.norbevik.helper.occurrences;

import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.datehelper.ParsedDate;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ApplyExDateOccurrences
{
    public static void ApplyExdatesAndFilterDuplicates(VTimezoneListContainer timezones, ParserElementsContainerDictionaryWithChilds container,
                                                       List<CalculatedOccurrence> occurrences)
    {
        List<Date> exdates = new ArrayList<Date>();
        for (iCalExDate exdate : ParserLists.GetAllChildsFromList(container, ElementTypeChilds.ExDate, iCalExDate.class))
        {
            for (ParsedDate value : exdate.GetValues())
            {
                // Each value of a multi-valued EXDATE is converted with the params of the EXDATE
                // line it came from.
                exdates.add(DateTimezoneHelper.CalculateVariousDates(value, exdate.getParams(), timezones).getUtcDate());
            }
        }
        ApplyDateFilter(exdates, occurrences, true);
    }

    /**
     * Removes the occurrences at the excluded dates and, if asked, the later ones at a date already seen
     */
    public static void ApplyDateFilter(List<Date> exdatesUtc, List<CalculatedOccurrence> occurrences, boolean filterDuplicates)
    {
        // Dates already kept, used to spot later duplicates.
        Set<Date> seen = new HashSet<Date>();
        Iterator<CalculatedOccurrence> iterator = occurrences.iterator();
        while (iterator.hasNext())
        {
            Date date = iterator.next().getUtcOccurrence();
            // Removal happens in place, and an excluded occurrence is never entered into seen. For
            // occurrences at 10:00, 10:00 and 11:00 with an exdate at 11:00, only the first 10:00
            // remains; a null exdate list filters duplicates only.
            if ((exdatesUtc != null && exdatesUtc.contains(date)) || (filterDuplicates && !seen.add(date)))
            {
                iterator.remove();
            }
        }
    }
}
