/*
 * Rewrites computed occurrences so they follow the override children described by RecurrecenIdData
 * entries, each entry applied in turn to the whole list.
 */
package com.norbevik.helper.occurrences;

import java.util.Date;
import java.util.List;

public class ApplyRecurrenceIdDates
{
    /**
     * Moves the occurrence a RECURRENCE-ID names to the start of its child, with THISANDFUTURE the later ones by the same shift
     */
    public static void ApplyRecurrenceIDDates(List<RecurrecenIdData> recurrenceIds, List<CalculatedOccurrence> occurrences)
    {
        // A null list leaves the occurrences unchanged; entries lacking an instance date or a
        // start date are skipped.
        if (recurrenceIds == null)
        {
            return;
        }
        for (RecurrecenIdData recurrenceId : recurrenceIds)
        {
            Date instance = recurrenceId.getOcurrenceInstacneDateUtc();
            if (instance == null || recurrenceId.getStartDateUtc() == null)
            {
                continue;
            }
            // Offset from the named instance to the child's start; instance 10:00 and start 12:30
            // give +9000000 ms.
            long shift = recurrenceId.getStartDateUtc().getTime() - instance.getTime();
            for (int i = 0; i < occurrences.size(); i++)
            {
                CalculatedOccurrence occurrence = occurrences.get(i);
                Date date = occurrence.getUtcOccurrence();
                // Matches the named instance exactly or, for ThisAndFollowingInstances, every
                // later occurrence as well.
                if (date != null && (date.equals(instance)
                        || (recurrenceId.getType() == RecurrenceIdOccurrenceType.ThisAndFollowingInstances && date.after(instance))))
                {
                    // The end moves by the same shift; an occurrence without an end keeps none.
                    Date end = occurrence.hasDueOrEndDate() ? new Date(occurrence.getDueOrEndUtc().getTime() + shift) : null;
                    // Only the named instance itself takes the child's due date, which replaces
                    // the shifted end.
                    if (date.equals(instance) && recurrenceId.getOcurrenceDueDateUtc() != null)
                    {
                        end = recurrenceId.getOcurrenceDueDateUtc();
                    }
                    // The occurrence is replaced, not changed; because entries run in order, a
                    // later entry can match an occurrence that an earlier one already moved.
                    occurrences.set(i, new CalculatedOccurrence(new Date(date.getTime() + shift),
                            CalculatedOccurrence.OccurrenceType.RRuleAdaptedByChild, end, recurrenceId.getTag()));
                }
            }
        }
    }
}
