/*
 * LoginFailed notification that records the URL and the username of a rejected attempt, with both
 * kept as strings.
 */
package com.talbenia.notifications;

import com.base.NullHelper;
import com.belrivio.Notification;

import java.io.Serializable;
import java.net.URL;

public class LoginFailedNotify extends Notification {

	private final String username;
	private final String url;

	public LoginFailedNotify(String url, String username) {
		super(WebNotificationTypes.LoginFailed);
		this.username = username;
		this.url = url;
	}
	
	public LoginFailedNotify(URL url, String username) {
		// Passes url and an empty string to NullHelper.coalesce, then stores the text form of the
		// value it returns.
		this(((Serializable) NullHelper.coalesce(new Serializable[] { url, "" })).toString(), username);
	}

	public String getUrl() {
		return url;
	}

	public String getUsername() {
		return username;
	}
}
