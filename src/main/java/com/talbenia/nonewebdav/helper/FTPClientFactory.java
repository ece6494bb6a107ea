/*
 * Creates an FTPAccess and wraps it through ProxyNotifyFactory with the IFTPAccess interface, the
 * WebUserNotifications annotation type and the shared publisher.
 */
package com.talbenia.nonewebdav.helper;

import com.galsaRo.MyLogger;
import com.belrivio.aop.ProxyNotifyFactory;
import com.talbenia.nonewebdav.FTPAccess;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;

public class FTPClientFactory {

	public static IFTPAccess GetFTPClient()
	{
		FTPAccess ftp = null;
		IFTPAccess ftpClient;
		try {
			ftp = new FTPAccess();
			ftpClient = (IFTPAccess) ProxyNotifyFactory.newInstance(ftp, new Class[] { IFTPAccess.class } , 
					new Class[] { WebNotificationTypes.WebUserNotifications.class}, WebNotificationPublisher.PUBLISH);
		} catch (Exception e) {
			MyLogger.Log(e, "Error generating ftp client with proxy.");
			// Falls back to the plain client, but if the FTPAccess constructor itself threw, ftp
			// is still null and null is returned.
			ftpClient = ftp;
		}
		return ftpClient;
	}
}
