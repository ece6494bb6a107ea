/*
 * Creates HTTPAccess clients, with or without a basic-auth setting, and wraps each through
 * ProxyNotifyFactory with the IHTTPAccess interface, the WebUserNotifications annotation type and
 * the shared publisher. The two overloads differ only in the constructor they call.
 */
package com.talbenia.nonewebdav.helper;

import com.galsaRo.MyLogger;
import com.belrivio.aop.ProxyNotifyFactory;
import com.talbenia.nonewebdav.HTTPAccess;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

public class HTTPClientFactory {

	public static IHTTPAccess GetHttpClient(int timeout)
	{
		HTTPAccess http = null;
		IHTTPAccess httpClient;
		try {
			http = new HTTPAccess(timeout);
			httpClient = (IHTTPAccess) ProxyNotifyFactory.newInstance(http, new Class[] { IHTTPAccess.class },
					new Class[] { WebNotificationTypes.WebUserNotifications.class }, WebNotificationPublisher.PUBLISH);
		} catch (Exception e) {
			MyLogger.Log(e, "Error generating http client with proxy, only android build code.");
			// If wrapping throws, the unwrapped client is returned instead, or null when the
			// HTTPAccess constructor itself threw.
			httpClient = http;
		}
		return httpClient;
	}
	
	public static IHTTPAccess GetHttpClient(int timeout, HTTPAccess.BasicAuthSystem basicAuthSystem)
	{
		HTTPAccess http = null;
		IHTTPAccess httpClient;
		try {
			http = new HTTPAccess(timeout, basicAuthSystem);
			httpClient = (IHTTPAccess) ProxyNotifyFactory.newInstance(http, new Class[] { IHTTPAccess.class },
					new Class[] { WebNotificationTypes.WebUserNotifications.class }, WebNotificationPublisher.PUBLISH);
		} catch (Exception e) {
			MyLogger.Log(e, "Error generating http client with proxy, with Auth and Android build code.");
			// Same fallback as the other overload: the plain client, or null when construction
			// failed.
			httpClient = http;
		}
		return httpClient;
	}
}
