package com.talbenia.helper;

public class ETAGHelper
{
	/**
	 * Turns a weak etag (W/"x") into the strong form ("x") so that etags of the same object compare equal.
	 * @return the trimmed etag, null for null
	 */
	public static String convertWeakIntoStrongEtag(String etag)
	{
		if (etag == null)
			return null;
		etag = etag.trim();
		return etag.regionMatches(true, 0, "W/", 0, 2) ? etag.substring(2).trim() : etag;
	}
}
