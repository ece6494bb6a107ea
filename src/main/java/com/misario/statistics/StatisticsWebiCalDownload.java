/*
 * Statistics for a simple web iCal download, taking their Android Context from the AppState
 * singleton; everything else is inherited.
 */
package com.misario.statistics;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.statistics.BaseStatisticsSimpleDownload;

public class StatisticsWebiCalDownload extends BaseStatisticsSimpleDownload
{
    public StatisticsWebiCalDownload()
    {
        // The no-argument form uses a null ID, a null display name and source type 0.
        super(null, null, 0);
    }

    public StatisticsWebiCalDownload(String internalID, String displayName, int icalSourceType)
    {
        super(internalID, displayName, icalSourceType);
    }

    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
