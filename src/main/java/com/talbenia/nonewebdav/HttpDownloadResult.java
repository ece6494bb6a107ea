/*
 * Adds to the error flag and headers an ordered list of downloaded values of any type.
 */
package com.talbenia.nonewebdav;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpDownloadResult<E> extends SimpleHttpDownloadResult {
	
	
	public HttpDownloadResult(boolean hasAnErrorOccured) {
		super(hasAnErrorOccured);
	}

	private List<E> downloadedValues = new ArrayList<E>();
	
	public List<E> GetValues() {
		// A read-only view that still shows values added later through AddValue.
		return Collections.unmodifiableList(downloadedValues);
	}
	
	public void AddValue(E value)
	{
		downloadedValues.add(value);
	}

}
