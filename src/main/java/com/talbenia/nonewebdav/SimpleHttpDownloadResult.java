/*
 * Holds an HTTP download's outcome: an error flag set once by the constructor, and response
 * headers kept in the order addHeader receives them.
 */
package com.talbenia.nonewebdav;

import java.util.ArrayList;
import java.util.List;

public class SimpleHttpDownloadResult {
	
	public SimpleHttpDownloadResult(boolean hasAnErrorOccured) {
		super();
		this.setHasAnErrorOccured(hasAnErrorOccured);
	}

	private List<HttpHeader> resoponseHeader = new ArrayList<HttpHeader>();
	private boolean hasAnErrorOccured = false;
	
	public void addHeader(String name, String value)
	{
		this.resoponseHeader.add(new HttpHeader(name, value));
	}

	public HttpHeader[] getHeader() {
		// Returns a fresh array copy, so callers cannot alter the stored headers through it.
		return resoponseHeader.toArray(new HttpHeader[resoponseHeader.size()]);
	}
	
	public boolean getHasAnErrorOccured() {
		return hasAnErrorOccured;
	}

	private void setHasAnErrorOccured(boolean hasAnErrorOccured) {
		this.hasAnErrorOccured = hasAnErrorOccured;
	}

}
