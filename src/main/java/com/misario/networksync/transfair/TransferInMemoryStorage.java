/*
 * Holds calendar text in a process-wide static map so the two sides of a transfer pair can hand
 * data to each other without a network round trip. Entries are keyed by the WebiCal URL with its
 * direction prefix stripped, so URLs that differ only in that prefix share one slot. A writer
 * stores data tagged with its own direction. A reader passes its own direction and receives only
 * data written by the opposite side, which is then removed, so each stored value is delivered at
 * most once.
 */
package com.misario.networksync.transfair;

import com.base.Optional;
import com.misario.appdatabase.webical.WebiCal;

import java.util.HashMap;
import java.util.Map;

public class TransferInMemoryStorage {
    private static Map<String, InMemoryData> storage = new HashMap<>();

    public static void addAndOverwriteCalendarData(final WebiCal transfairWebicalEntry, final String calendarData, final InMemoryDirection direction) {
        String entryKey = getIdentifier(transfairWebicalEntry);

        InMemoryData data = new InMemoryData(direction, calendarData);

        // Writing again to the same key replaces any data not yet read, whatever direction it was
        // stored with.
        storage.put(entryKey, data);
    }

    /**
     * Get calendar data which may be stored in the in memory storage for the specified transfair webical
     */
    public static Optional<String> getAndClearCalendarData(final WebiCal transfairWebicalEntry, final InMemoryDirection Direction) {
        String entryKey = getIdentifier(transfairWebicalEntry);

        InMemoryData data = storage.get(entryKey);

        // Example: data stored with Export is returned and removed for a reader passing Import,
        // since Import.getOther() is Export; a reader passing Export gets empty and the data
        // stays.
        if (data != null && data.getDirection() == Direction.getOther()) {
            storage.remove(entryKey);
            return Optional.of(data.getCalendarData());
        } else {
            return Optional.empty();
        }
    }

    private static String getIdentifier(final WebiCal webical){
        // The entry is expected to be non-null with a non-empty URL; otherwise getUrlWithoutPrefix
        // returns an empty Optional.
        return InMemoryDirection.getUrlWithoutPrefix(webical).get();
    }

}
