/*
 * Three sync outcomes, each bound to the list item's display enum; to() hands back that value so a
 * list row can show it.
 */
package com.valvolia.network;

import com.valvolia.calendarcontactsyncui.listview.DataSourceListItem;
import com.ixroria.DoNotObfuscate;

public enum LastSyncSucessfull implements DoNotObfuscate   {
    Yes(DataSourceListItem.LastSyncSucessFull.Yes),
    No(DataSourceListItem.LastSyncSucessFull.No),
    /**
     * Undefined maps to NotYetSynced rather than to a same-named value.
     */
    Undefined(DataSourceListItem.LastSyncSucessFull.NotYetSynced);

    private final DataSourceListItem.LastSyncSucessFull displayEnum;

    private LastSyncSucessfull(DataSourceListItem.LastSyncSucessFull inType)
    {
        displayEnum = inType;
    }

    public DataSourceListItem.LastSyncSucessFull to() {
        return displayEnum;
    }
}
