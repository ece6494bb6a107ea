/*
 * Client-side CalDAV sync statistics that take their Android Context from the AppState singleton;
 * everything else is inherited.
 */
package com.misario.statistics;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.statistics.BaseStatisticsComplexDAVSyncClient;

public class StatisticsCalDAVSyncClient extends BaseStatisticsComplexDAVSyncClient
{
    public StatisticsCalDAVSyncClient()
    {
        // The no-argument form passes a null ID and a null display name to the base class.
        super(null, null);
    }

    public StatisticsCalDAVSyncClient(String internalID, String displayName)
    {
        super(internalID, displayName);
    }

    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
