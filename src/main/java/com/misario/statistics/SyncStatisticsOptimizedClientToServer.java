/*
 * Client-to-server half of the optimized sync statistics. It counts server update errors, server
 * delete errors, appointments updated on the server and appointments deleted on the device, and is
 * tied to an optional auto-sync configuration source. The Android Context comes from AppState.
 */
package com.misario.statistics;

import android.content.Context;

import com.misario.appstate.AppState;
import com.valvolia.autosync.IAutoSyncConfigSource;
import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;

/**
 * Represents the syncstatistics client to server & optimized for server complex sync.
 */
public class SyncStatisticsOptimizedClientToServer extends BaseSyncStatisticsOptimizedClientToServer
{
    public SyncStatisticsOptimizedClientToServer()
    {
        // No auto-sync source is given, and the counters are left to the base class.
        super(null);
    }

    public SyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource autoSyncSource)
    {
        super(autoSyncSource);
    }

    public SyncStatisticsOptimizedClientToServer(IAutoSyncConfigSource autoSyncSource, int errorsUpdateServer,
                                                 int errorsDeletedOnServer, int appointmentsUpdatedOnServer,
                                                 int deletedAppointmentsOnDevice)
    {
        // The counters are forwarded in declared order, so a caller that mixes up the four int
        // arguments gets no compile error.
        super(autoSyncSource, errorsUpdateServer, errorsDeletedOnServer, appointmentsUpdatedOnServer,
            deletedAppointmentsOnDevice);
    }

    @Override
    protected Context getContext()
    {
        return AppState.getInstance().getApplicationContext();
    }
}
