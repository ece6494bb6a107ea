/*
 * Serializable statistics record for a sync between the device calendar and a server. It carries
 * counts of new and updated device appointments and of errors sending to and getting from the
 * server. The Android Context comes from the AppState singleton.
 */
package com.misario.statistics;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedBase;

import java.io.Serializable;

/**
 * It is the representation of the sync between local calendar and on server
 */
public class SyncStatisticsOptimizedBase extends BaseSyncStatisticsOptimizedBase implements Serializable
{
    public SyncStatisticsOptimizedBase()
    {
        // All four counters start at 0, and the ID and display name are null.
        super(null, null, 0, 0, 0, 0);
    }

    public SyncStatisticsOptimizedBase(String internalID, String displayName,
                                       int newDeviceAppointments, int appointmentsUpdatedOnDevice,
                                       int errorsSendToServer,
                                       int errorsGetFromServer)
    {
        // Arguments are forwarded in the same order, so the four int counters must be passed
        // exactly as declared.
        super(internalID, displayName, newDeviceAppointments, appointmentsUpdatedOnDevice, errorsSendToServer, errorsGetFromServer);
    }

    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
