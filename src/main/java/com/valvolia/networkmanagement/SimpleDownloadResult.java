/*
 * Holds the downloaded lines and the error flag of one download, plus inherited fingerprint
 * details for the certificate check. Both values are set once, in the constructor.
 */
package com.valvolia.networkmanagement;

import com.lantelin.ListHelper;
import com.valvolia.network.FingerprintDetails;

import java.util.ArrayList;
import java.util.List;

public class SimpleDownloadResult extends FingerprintDetails implements INetworkOperationStateResult {

	private List<String> downloadedVEvents = new ArrayList<String>();
	
	private boolean haveErrorsOccured;
		
	public SimpleDownloadResult(List<String> downloadedVEvents, boolean haveErrorsOccured) {
		setDownloadedVEvents(downloadedVEvents);
		setHaveErrorsOccured(haveErrorsOccured);
	}
	
	public List<String> getDownloadedLinesOfData() {
		return downloadedVEvents;
	}
	
	@Override
	public boolean getHaveErrorsOccured() {
		return haveErrorsOccured;
	}
	
	/**
	 * When ListHelper.HasValues rejects the list, the field keeps the empty list it started with.
	 * An accepted list is stored as given, and the getter returns that same list.
	 */
	private void setDownloadedVEvents(List<String> downloadedVEvents) {
		if(ListHelper.HasValues(downloadedVEvents))
			this.downloadedVEvents = downloadedVEvents;
	}
	
	private void setHaveErrorsOccured(boolean haveErrorsOccured) {
		this.haveErrorsOccured = haveErrorsOccured;
	}
	
}
