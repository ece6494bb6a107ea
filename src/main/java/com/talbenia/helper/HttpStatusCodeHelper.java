package com.talbenia.helper;

public class HttpStatusCodeHelper
{
	/**
	 * True for the status codes that point to another location (301, 302, 303, 307, 308).
	 */
	public static boolean isRedirect(int statusCode)
	{
		return statusCode == 301 || statusCode == 302 || statusCode == 303 || statusCode == 307 || statusCode == 308;
	}
}
