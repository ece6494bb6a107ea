/*
 * Plain download of a config's data, used by the simple one-way download operation.
 */
package com.valvolia.networkmanagement;

public interface ISimpleNetworkAccess<ComplexConfig> {

	DownloadResult<ComplexConfig> download(ComplexConfig webiCal);
	
}
