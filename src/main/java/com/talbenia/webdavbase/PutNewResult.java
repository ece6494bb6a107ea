/*
 * Pairs an ETag with an optional new location string.
 */
package com.talbenia.webdavbase;

import com.valretor.StringUtilsNew;

public class PutNewResult {
	
	private String etag;
	private String newLocation;
	
	public PutNewResult(String etag, String newLocation)
	{
		this.etag=etag;
		this.newLocation=newLocation;
	}
	
	public String getEtag() {
		return etag;
	}
	public String getNewLocation() {
		return newLocation;
	}
	
	/**
	 * False when newLocation is null or empty, as judged by StringUtilsNew.IsNullOrEmpty.
	 */
	public boolean hasNewLocation()
	{
		return !(StringUtilsNew.IsNullOrEmpty(newLocation));
	}

}
