/*
 * Builds an ICardDAV client for the given settings: it picks a configuration by provider and
 * creates a GenericCardDAV. It then wraps that client through ProxyNotifyFactory, passing the
 * ICardDAV and IWebDAVBase interfaces, the WebUserNotifications annotation type and the shared
 * publisher.
 */
package com.talbenia.carddav;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.belrivio.aop.ProxyNotifyFactory;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;
import com.talbenia.webdavbase.IWebDAVBase;
import com.talbenia.webdavbase.MethodFixedSettings;
import com.talbenia.webdavbase.WebDAVConnectionCustom;

public class CardDavFactory {
	public ICardDAV GetCardDAVClient(CardDAVSettings settings) {
		// The one-argument form passes a null connection on to GenericCardDAV.
		return GetCardDAVClient(settings, null);
	}

	public ICardDAV GetCardDAVClient(CardDAVSettings settings, WebDAVConnectionCustom connection) {
		GenericCardDAV carddavGeneric = null;
		ICardDAV carddav = carddavGeneric;
		try {
			switch (settings.getProvider()) {
			// Unknown providers log a warning and, having no break, fall through to the General
			// case.
			default:
				MyLogger.Log(MessageType.Warn, "Card DAV Provider not recognized in factory. Using general.");
			case General:
				carddavGeneric = new GenericCardDAV(settings, connection);
				break;
			case Tine:
				// Tine changes the user agent on the caller's own settings object before the
				// client is built, so the caller sees that change too.
				settings.setUserAgent(MethodFixedSettings.UserAgentTypes.TineUserAgent);
				carddavGeneric = new GenericCardDAV(settings, connection);
				break;
			}
			carddav = (ICardDAV) ProxyNotifyFactory.newInstance(	carddavGeneric, 
														new Class<?>[] { ICardDAV.class, IWebDAVBase.class }, 
														new Class[] { WebNotificationTypes.WebUserNotifications.class }, 
														WebNotificationPublisher.PUBLISH);
			
		} catch (Exception e) {
			MyLogger.Log(e, "Error generating caldav provider specific caldav connection.");
			// Fall back to the client without notification proxy
			carddav = carddavGeneric;
		}
		return carddav;
	}
}
