/*
 * Client-to-server sync of one config that returns its statistics; performFullSync is false for
 * one-way and archive syncs.
 */
package com.valvolia.networkmanagement;

import com.valvolia.statistics.BaseSyncStatisticsOptimizedClientToServer;

public interface ISyncClientToServer<ComplexConfig> {
	
	BaseSyncStatisticsOptimizedClientToServer Sync(boolean performFullSync, ComplexConfig complexConfig);

}
