package com.talbenia.webdavbase;

import com.valretor.StringUtilsNew;

import java.net.URI;

public class WebDAVDeleteMethod extends WebDAVBaseRequest {

	public WebDAVDeleteMethod(String url) {
		super("DELETE");
		// URI.create throws IllegalArgumentException for an invalid URI, such as one holding a raw
		// space.
		setURI(URI.create(url));
	}

	/**
	 * A null or empty ETag adds no If-Match header, so the delete is unconditional.
	 */
	public void SetMatchEtag(String matchEtag) {
		if (!StringUtilsNew.IsNullOrEmpty(matchEtag))
		{
			this.setHeader("If-Match",matchEtag);
		}		
	}

}
