package com.talbenia.nonewebdav;

/**
 * A http header (name and value) sent with or received from a request.
 */
public class HttpHeader
{
	private final String key;
	private final String value;

	public HttpHeader(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
