package com.talbenia.webdavbase;

public class MethodFixedSettings {

	/**
	 * The User-Agent a server is sent (see WebDavSettings.setUserAgent), some servers only answer known clients.
	 */
	public enum UserAgentTypes {
		NormalUserAgent,
		TineUserAgent,
		Thunderbird
	}
}
