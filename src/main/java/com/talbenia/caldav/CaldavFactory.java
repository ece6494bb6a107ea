/*
 * Builds the ICalDAV client for a settings object by switching on its provider value. Some values
 * get a dedicated subclass, two set a fixed user agent on the settings before using CaldavGeneral,
 * and any unlisted value falls back to CaldavGeneral. The chosen instance is then wrapped in a
 * ProxyNotifyFactory proxy that exposes ICalDAV and IWebDAVBase and is given the
 * WebUserNotifications annotation type and the web notification publisher. Callers therefore
 * receive the proxy rather than the concrete class.
 */
package com.talbenia.caldav;

import com.galsaRo.MessageType;
import com.galsaRo.MyLogger;
import com.belrivio.aop.ProxyNotifyFactory;
import com.talbenia.notifications.WebNotificationPublisher;
import com.talbenia.notifications.WebNotificationTypes;
import com.talbenia.webdavbase.IWebDAVBase;
import com.talbenia.webdavbase.MethodFixedSettings;
import com.talbenia.webdavbase.WebDAVConnectionCustom;

public class CaldavFactory {

	public static ICalDAV GetCaldav(CalDAVSettings setttings) {
		return GetCaldav(setttings, null);
	}
	
	public static ICalDAV GetCaldav(CalDAVSettings setttings, WebDAVConnectionCustom customCon) {
		
		ICalDAV _webDAVBase = null;
		
		try
		{
			// A null settings object or a null provider value throws here; the catch below logs it
			// and null is returned.
			switch(setttings.get_CalDAVProvider()) {
				case MeetingMaker:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV Meeting Maker");
					_webDAVBase = new CalDavMeetingMaker(setttings, customCon);
					break;
				case Daylite:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV Daylite");
					_webDAVBase = new CalDavDaylite(setttings, customCon);
					break;
				case GoDaddy:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV GoDaddy");
					_webDAVBase = new CalDavDaylite(setttings, customCon);
					break;
				case Tine:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV Tine");
					// Changes the caller's settings object itself, so the new user agent stays on
					// it after this call.
					setttings.setUserAgent(MethodFixedSettings.UserAgentTypes.TineUserAgent);
					_webDAVBase = new CaldavGeneral(setttings, customCon);
					break;
				case DavidFX:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV David.fx/David Webbox");
					_webDAVBase = new CalDavDavidWebbox(setttings, customCon);
					break;
				case DavMail:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV DavMAIL Webbox");
					_webDAVBase = new CalDavDavidWebbox(setttings, customCon);
					break;
				case Magenta:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV Magenta");
					setttings.setUserAgent(MethodFixedSettings.UserAgentTypes.Thunderbird);
					_webDAVBase = new CaldavGeneral(setttings, customCon);
					break;
				default:
					MyLogger.Log(MessageType.Debug, "Generating CalDAV Generic");
					_webDAVBase = new CaldavGeneral(setttings, customCon);
					break;
			}
			
	
			//Wrap the instance in a proxy (notification system)
			_webDAVBase = (ICalDAV) ProxyNotifyFactory.newInstance(
					_webDAVBase, new Class<?>[]{ICalDAV.class, IWebDAVBase.class}, 
					new Class [] {WebNotificationTypes.WebUserNotifications.class}, 
					WebNotificationPublisher.PUBLISH);
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error generating caldav provider specific caldav connection.");
		}
		
		// Null when building or wrapping failed, so callers must check for it.
		return _webDAVBase;
	}
}
