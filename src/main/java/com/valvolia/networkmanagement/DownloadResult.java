/*
 * A download result that also carries the config it was downloaded for; the config is set only
 * through the constructor.
 */
package com.valvolia.networkmanagement;

import java.util.List;

public class DownloadResult<ComplexConfig> extends SimpleDownloadResult {

	
	private ComplexConfig webiCal;
	
	public DownloadResult(List<String> downloadedVEvents, boolean haveErrorsOccured, ComplexConfig webiCal) {
		super(downloadedVEvents, haveErrorsOccured);
		setComplexConfig(webiCal);
	}
	
	public ComplexConfig getComplexConfig() {
		return webiCal;
	}
	
	private void setComplexConfig(ComplexConfig webiCal) {
		this.webiCal = webiCal;
	}

}
