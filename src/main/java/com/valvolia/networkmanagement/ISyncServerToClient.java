package com.valvolia.networkmanagement;

import com.valvolia.statistics.BaseSyncStatisticsOptimizedServerToClient;
import com.draritra.Tuple;

import java.util.List;

//AdditonalResult is information which is passed on from the server to client sync to the client to server sync
public interface ISyncServerToClient<ComplexConfig, AdditonalResult> {

	Tuple<BaseSyncStatisticsOptimizedServerToClient, List<AdditonalResult>> SyncComplex(ComplexConfig webiCal);
	
	BaseSyncStatisticsOptimizedServerToClient SyncSimple(ComplexConfig webiCal);
	
}
