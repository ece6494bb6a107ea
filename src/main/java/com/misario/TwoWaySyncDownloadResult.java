/*
 * Carries the lines downloaded from a server together with a flag telling whether the download
 * reported errors.
 */
package com.misario;

import java.util.List;

public class TwoWaySyncDownloadResult {
	public List<String> downloadedInformations = null;
	public boolean haveErrorsOccurred = false;
	
	public TwoWaySyncDownloadResult(List<String> downloadedInformations, boolean haveErrorsOccurred)
	{
		this.downloadedInformations = downloadedInformations;
		this.haveErrorsOccurred = haveErrorsOccurred;
	}
}
