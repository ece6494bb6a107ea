/*
 * Groups WebiCal database entries into source/target pairs for transfer-mode syncing.
 * constructWebiCalPairs works on a copy of the input, first dropping entries whose WebiCal uses
 * another connection type. It then takes the first remaining entry and searches the rest for one
 * whose prefix-stripped URL matches, via identifierMatch. Entries that find no partner are dropped
 * with a warning.
 */
package com.misario.networksync.transfair;

import com.base.Optional;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.galsaRo.MyLogger;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransfaerWebiCalHelper {
    /**
     * Constructs pairs of source and target WebiCals based on a list of WebiCals
     */
    public static List<TransfairWebiCalPair> constructWebiCalPairs(final List<DBWebiCalEntry> webiCals) {
        List<TransfairWebiCalPair> result = new ArrayList<>();
        // Copy so that the removals done while filtering and pairing never modify the caller's
        // list.
        List<DBWebiCalEntry> webiCalsToAnalyze = new ArrayList<>(webiCals);

        removeNonTransferWebiCals(webiCalsToAnalyze);

        DBWebiCalEntry one;
        DBWebiCalEntry two;

        while (!webiCalsToAnalyze.isEmpty()) {
            one = null;
            two = null;
            //Find two entries which belong together and make a pair
            Iterator<DBWebiCalEntry> it = webiCalsToAnalyze.iterator();
            while (it.hasNext()) {
                DBWebiCalEntry entry = it.next();
                if (one == null) {
                    one = entry;
                    // Removed at once, so an unmatched entry still leaves the list and the outer
                    // loop always shrinks and ends.
                    it.remove();
                } else if (identifierMatch(one, entry)) {
                    two = entry;
                    it.remove();
                    break;
                }
            }

            if (one != null && two != null) {
                // The earlier entry in list order becomes the first constructor argument; e.g. [A,
                // X, A'] yields pair (A, A'), then X alone is dropped.
                result.add(new TransfairWebiCalPair(one, two));
            } else {
                //No matching partner found, skip this entry
                MyLogger.Warn("Error, have not found one of the two webicals which belong to a transfer webical");
                continue;
            }
        }

        return result;
    }

    private static boolean identifierMatch(final DBWebiCalEntry one, final DBWebiCalEntry two) {
        Optional<String> webiCalIdentifierOne = InMemoryDirection.getUrlWithoutPrefix(one);
        Optional<String> webiCalIdentifierTwo = InMemoryDirection.getUrlWithoutPrefix(two);

        // An entry without a derivable URL never matches anything, so it always ends up unpaired.
        if (!webiCalIdentifierOne.isPresent() || !webiCalIdentifierTwo.isPresent())
            return false;

        return StringUtilsNew.EqualsIgnoreNull(webiCalIdentifierOne.get(), webiCalIdentifierTwo.get());
    }

    private static void removeNonTransferWebiCals(List<DBWebiCalEntry> webiCals) {
        Iterator<DBWebiCalEntry> it = webiCals.iterator();
        while (it.hasNext()) {
            DBWebiCalEntry entry = it.next();
            // Entries with no WebiCal at all are kept here and go on to the pairing step.
            if (entry.getHasWebiCal() && entry.getWebiCal().getConnectionType() != ESyncMode.Transfair) {
                it.remove();
            }
        }
    }
}
