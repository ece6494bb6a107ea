/*
 * Collects computed instances and hands them out only as a read-only view. It reports an empty
 * list as having no specific start.
 */
package com.norbevik.helper.occurrences;

import com.lantelin.ListHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OccurrenceCalculationResult {
    private List<CalculatedOccurrence> occurrences;

    public OccurrenceCalculationResult()
    {
        occurrences = new ArrayList<CalculatedOccurrence>();
    }

    public boolean getDoesNotHaveAnySpecificStart()
    {
        return occurrences.size() == 0;
    }

    public List<CalculatedOccurrence> getOccurrences()
    {
        return Collections.unmodifiableList(occurrences);
    }

    /**
     * Lists that ListHelper.HasValues rejects are ignored; other lists are appended after any
     * earlier entries.
     */
    public void addOccurrences(List<CalculatedOccurrence> occurrences) {
        if (ListHelper.HasValues(occurrences))
        {
            this.occurrences.addAll(occurrences);
        }
    }
}
