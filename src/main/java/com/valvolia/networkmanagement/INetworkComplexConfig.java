/*
 * The config methods the sync base class needs: connection type and direction to pick access and
 * operation, plus setters recording sync time, success and failure count.
 */
package com.valvolia.networkmanagement;

import com.valvolia.activities.datatypes.ESyncDirection;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;
import com.valvolia.network.LastSyncSucessfull;

import java.util.Date;

public interface INetworkComplexConfig {
	
	ESyncMode getConnectionType();
	
	ESyncDirection getSyncDirection();
	
	void setLastSyncDateTime(Date lastSync);
	
	void setLastSyncSucessFull(LastSyncSucessfull syncState);
	
	void increaseFailedSyncCount();
	
	void resetFailedSyncCountSinceLastSuccess();

}
