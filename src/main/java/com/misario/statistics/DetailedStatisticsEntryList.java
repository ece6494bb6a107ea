/*
 * Serializable list of detailed statistic entries. It ignores null additions and can merge in
 * another list's entries.
 */
package com.misario.statistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailedStatisticsEntryList implements Serializable  {
    private static final long serialVersionUID = 7114420606293306242L;
    private List<DetailedStatisticEntry> newAppointmentDetailsDevice = new ArrayList<>();

    public DetailedStatisticEntry[] getDetailedEntries() {
        // Returns a new array each time, so changing it does not affect the internal list.
        return newAppointmentDetailsDevice.toArray(new DetailedStatisticEntry[0]);
    }

    public void AddDetailedEntries(DetailedStatisticEntry value) {
        if(value != null) {
            newAppointmentDetailsDevice.add(value);
        }
    }

    public void AddDetailedEntries(DetailedStatisticsEntryList value) {
        if(value != null) {
            // Merges through the other list's array snapshot. Merging a list with itself therefore
            // works and doubles it: 2 entries become 4.
            newAppointmentDetailsDevice.addAll(Arrays.asList(value.getDetailedEntries()));
        }
    }

    public boolean isEmpty() {
        return newAppointmentDetailsDevice.isEmpty();
    }


}
