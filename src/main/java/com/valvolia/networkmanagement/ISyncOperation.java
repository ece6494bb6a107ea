/*
 * One kind of sync: execute runs it for a config, and supportedSyncDirection is its registration
 * key.
 */
package com.valvolia.networkmanagement;

import com.valvolia.activities.datatypes.ESyncDirection;

public interface ISyncOperation<ComplexConfig> {

	public void execute(ComplexConfig syncData);
	
	ESyncDirection supportedSyncDirection();
	
}
