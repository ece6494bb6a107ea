/*
 * Base class for sync operations that fixes one supported sync direction when constructed and
 * records statistics objects into two lists supplied by the caller, one for device-to-server and
 * one for server-to-device. Subclasses implement execute with their config type and call the two
 * add helpers while they work. The lists are stored as references, so entries added here show up
 * in the caller's lists. A null list makes recording for that direction do nothing.
 */
package com.valvolia.syncoperation;

import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.networkmanagement.INetworkComplexConfig;
import com.valvolia.networkmanagement.ISyncOperation;
import com.valvolia.statistics.BaseStatisticsBase;

import java.util.List;

public abstract class BaseSyncOperation<ComplexConfig extends INetworkComplexConfig> implements ISyncOperation<ComplexConfig> {
    private final List<BaseStatisticsBase> syncStatisticsDEVICEToServer;
    /**
     * Not final, but it is private and set only in the constructor.
     */
    private ESyncDirection direction;
    private final List<BaseStatisticsBase> syncStatisticsSERVERToDevice;

    public BaseSyncOperation(ESyncDirection direction, List<BaseStatisticsBase> syncStatisticsDEVICEToServer, List<BaseStatisticsBase> syncStatisticsSERVERToDevice) {
        this.syncStatisticsDEVICEToServer = syncStatisticsDEVICEToServer;
        this.syncStatisticsSERVERToDevice = syncStatisticsSERVERToDevice;
        this.direction = direction;
    }

    /**
     * A null device-to-server list means statistics are not wanted, so the entry is dropped
     * without error.
     */
    protected void addDERVICEStatistics(BaseStatisticsBase statistics) {
        if (syncStatisticsDEVICEToServer==null) return;
        this.syncStatisticsDEVICEToServer.add(statistics);
    }

    /**
     * Same null rule as the device helper, for the server-to-device list.
     */
    protected void addSERVERStatistics(BaseStatisticsBase statistics) {
        if (syncStatisticsSERVERToDevice==null) return;
        this.syncStatisticsSERVERToDevice.add(statistics);
    }

    @Override
    public ESyncDirection supportedSyncDirection() {
        return this.direction;
    }

    @Override
    public abstract void execute(ComplexConfig options);
}
