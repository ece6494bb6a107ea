package com.talbenia.webdavbase;

public interface IUserAgentConfiguration {
	
	/**
	 * Sets the value of the User-Agent header
	 * @param userAgent User-Agent value
	 */
	public void SetUserAgent(String userAgent);

}
