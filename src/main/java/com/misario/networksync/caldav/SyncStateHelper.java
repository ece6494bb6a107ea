/*
 * Records a sync problem for a WebiCal entry with no assigned calendar, storing a
 * FindPlaceToStoreData step and a localized fix hint under the entry's database id and the given
 * sync direction.
 */
package com.misario.networksync.caldav;

import com.misario.appdatabase.webical.DBWebiCalEntry;
import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.syncstate.EAffectedSyncDirection;
import com.valvolia.syncstate.SyncStateStorage;
import com.talbenia.connectiontesting.SingleTestInformation;
import com.talbenia.connectiontesting.TestStep;

public class SyncStateHelper {
    public static void reportCalendarState(DBWebiCalEntry dbEntry, EAffectedSyncDirection syncDirection) {
        // Nothing is stored when a calendar is assigned.
        if (dbEntry.getWebiCal().get_assignedCalendar() == null) {
            AppState appState = AppState.getInstance();
            // A fresh storage is built from the application context on each report.
            SyncStateStorage stateStorage = new SyncStateStorage(appState.getApplicationContext());
            stateStorage.addSyncState(dbEntry.getDatabaseId(), syncDirection, new SingleTestInformation(TestStep.FindPlaceToStoreData, DisplayHelper.HELPER.GetStringForId(R.string.FixHintPlaceToStoreData)));
        }
    }
}
