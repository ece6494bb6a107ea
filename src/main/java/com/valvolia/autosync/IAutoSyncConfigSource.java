/*
 * Describes a sync configuration as the auto-sync code reads it: work week, database id, sync
 * interval, last sync outcome, failure count, name, URL and validity.
 */
package com.valvolia.autosync;

import com.valvolia.activities.datatypes.ConfigWorkWeek;
import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;

public interface IAutoSyncConfigSource extends
        ConfigWorkWeek.IGetConfigCustomWorkWeek,
        IIdentifiableDataSource {

    long getSyncIntervallMillisec();

    DataSourceListItem.LastSyncSucessFull wasLastSyncSucessfull();

    long amountOfFailedSyncSinceLastSuccess();

    String getConfigName();

    String getURL();

    boolean isValid();
}
