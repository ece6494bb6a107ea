/*
 * Background thread that fills in the occurrences of each calendar object in the given list, in
 * list order. The start and end years are read from the settings on every iteration.
 */
package com.norteVel;

import java.util.List;

public class CalculateOccurrencesThread extends Thread{
    private final iCalendarSettings _settings;
    private final List<iCalendarBaseMainObject> _baseICalendarObject;

    public CalculateOccurrencesThread(List<iCalendarBaseMainObject> baseICalendarObject,
                                      iCalendarSettings settings){
        _settings = settings;
        _baseICalendarObject = baseICalendarObject;
    }

    @Override
    public void run() {
        // The list is iterated as passed in, so it must not be changed while the thread runs.
        for(iCalendarBaseMainObject base : _baseICalendarObject){
            base.PopulateOccurences(
                    _settings.get_calcOccurrencesStartYear(),
                    _settings.get_calcOccurrencesEndYear());
        }
    }
}
