/*
 * Serializable server-to-client half of the optimized sync statistics. It counts device delete
 * errors, device update errors, appointments updated on the device and appointments deleted on the
 * server, and is tied to an optional auto-sync configuration source. The Android Context comes
 * from AppState.
 */
package com.misario.statistics;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;

import java.io.Serializable;

/**
 * Represents the server to client statistic & at least it's optimized for server complex.
 */
public class SyncStatisticsOptimizedServerToClient extends BaseSyncStatisticsOptimizedServerToClient implements Serializable
{
    public SyncStatisticsOptimizedServerToClient()
    {
        // No auto-sync source is given, and the counters are left to the base class.
        super(null);
    }

    public SyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource autoSyncSource)
    {
        super(autoSyncSource);
    }

    public SyncStatisticsOptimizedServerToClient(IAutoSyncConfigSource autoSyncSource, int errorsDeletedOnDevice,
                                                 int errorsUpdateDevice, int appointmentsUpdatedOnDevice,
                                                 int deletedAppointmentsServer)
    {
        // The counters are forwarded in declared order, so a caller that swaps two of the four int
        // arguments gets no compile error.
        super(autoSyncSource, errorsDeletedOnDevice, errorsUpdateDevice, appointmentsUpdatedOnDevice,
            deletedAppointmentsServer);
    }

    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
