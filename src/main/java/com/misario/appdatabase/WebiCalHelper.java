/*
 * Static helpers that read every stored WebiCal row through AppWebiCalDatabaseAccessLegacy on each
 * call. From these rows they derive lists, an active flag, display text and sync intervals. Rows
 * without a WebiCal are dropped, shown as '?', or given the global interval.
 */
package com.misario.appdatabase;

import com.misario.appdatabase.access.AppWebiCalDatabaseAccessLegacy;
import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appdatabase.webical.WebiCal;
import com.misario.appstate.AppState;
import com.misario.networksync.transfair.TransfaerWebiCalHelper;
import com.misario.networksync.transfair.TransfairWebiCalPair;
import com.valvolia.activities.datatypes.EAutoSyncInterval;
import com.valvolia.activities.datatypes.EComplexConfigActive;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.ArrayList;
import java.util.List;

/** Access to the stored sync configurations (WebiCals) as the screens and the sync need them. */
public class WebiCalHelper {

    public static List<DBWebiCalEntry> getAllDBWebiCals() {
        return new AppWebiCalDatabaseAccessLegacy().GetAllWebiCalsDatabase();
    }

    /**
     * Queries the database on each call; rows whose getHasWebiCal is false are skipped.
     */
    public static List<WebiCal> getAllWebiCals() {
        List<WebiCal> result = new ArrayList<>();
        for (DBWebiCalEntry entry : getAllDBWebiCals())
            if (entry.getHasWebiCal())
                result.add(entry.getWebiCal());
        return result;
    }

    /**
     * True as soon as one configuration is active; false when none are stored.
     */
    public static boolean areActiveWebiCalsAvailable() {
        for (WebiCal webiCal : getAllWebiCals())
            if (webiCal.get_active() == EComplexConfigActive.Active)
                return true;
        return false;
    }

    /** One list item per configuration; the two halves of a calendar-to-calendar transfer show as one item. */
    public static List<DataSourceListItem> asDisplayWebiCals() {
        List<DataSourceListItem> result = new ArrayList<>();
        List<DBWebiCalEntry> all = getAllDBWebiCals();
        for (DBWebiCalEntry entry : all) {
            DataSourceListItem item = entry.to();
            // Transfer halves are left out here and added below as pairs.
            if (item != null && entry.getWebiCal().getConnectionType() != ESyncMode.Transfair)
                result.add(item);
        }
        // The pairs are built from the same list, so both loops see one database read.
        for (TransfairWebiCalPair pair : TransfaerWebiCalHelper.constructWebiCalPairs(all)) {
            DataSourceListItem item = pair.to();
            if (item != null)
                result.add(item);
        }
        return result;
    }

    /** Display address of a transfer: source calendar -> target calendar. */
    public static String constructUrlTransfairWebiCalUrl(TransfairWebiCalPair pair) {
        // For example, a source 'Work' and a target 'Home' give 'Work -> Home'. A side without an
        // assigned calendar shows as '?'.
        return calendarName(pair.getSource()) + " -> " + calendarName(pair.getTarget());
    }

    private static String calendarName(DBWebiCalEntry entry) {
        return entry != null && entry.getHasWebiCal() && entry.getWebiCal().get_hasAssignedCalendar()
                ? entry.getWebiCal().get_assignedCalendar().getName() : "?";
    }

    public static long getSyncIntervalMillisec(DBWebiCalEntry entry) {
        EAutoSyncInterval interval = entry != null && entry.getHasWebiCal() ? entry.getWebiCal().getCustomSyncIntervall() : EAutoSyncInterval.UseGlobalSetting;
        // UseGlobalSetting, a null entry or a missing WebiCal gives the app-wide autosync period;
        // any other interval gives its own milliseconds.
        return interval == EAutoSyncInterval.UseGlobalSetting ? AppState.getInstance().getSettings().GetAutosyncPeriod() : interval.getMillisec();
    }
}
