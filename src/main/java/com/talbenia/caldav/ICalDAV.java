/*
 * Declares the CalDAV client operations on top of IWebDAVBase: discovering calendars, listing and
 * downloading objects, uploading, updating and deleting them, testing the server, and reading
 * metadata. Most methods carry a WebUserNotifications annotation naming a notification type.
 * CaldavFactory wraps each client it builds in a ProxyNotifyFactory proxy that is given this
 * annotation type and a publisher.
 */
package com.talbenia.caldav;

import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.notifications.WebNotificationTypes;
import com.talbenia.webdavbase.IWebDAVBase;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavServerCollection;

import java.util.List;

public interface ICalDAV extends IWebDAVBase {
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.QueryServerResources)
	public List<WebDavServerCollection> GetUserCalendar();

	/**
	 * CalDavDaylite implements this by listing with GetAllCalendarObjectsBase and then fetching
	 * the valid entries' URIs through the list overload below. CalDavMeetingMaker uses the base
	 * REPORT variant instead.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingWholeCollectionComplete)
	public List<String> GetAllCalendarObjects();
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingElementList)
	public List<WebDAVObjectBase> GetAllCalendarObjectsBase();
	
	/**
	 * The only method here with no notification type.
	 */
	public CalDAVSettings GetSettings();
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingSpecificElement)
	public List<String> GetSpecificCalendarObjectsBasedOnUri(String uri);

	/**
	 * All four URI-based fetch methods share DownloadingSpecificElement, so single and bulk
	 * fetches raise the same notification type.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingSpecificElement)
	public List<String> GetSpecificCalendarObjectsBasedOnUri(List<String> uris);
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingSpecificElement)
	public CalDAVObjectBase GetSpecificCalendarObjectsBasedOnUriRaw(String uri);
	

	/**
	 *
	 * This method retries if there have been problems downloading
	 * a caldav object.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingSpecificElement)
	public SingleValueResult<List<CalDAVObjectBase>> GetSpecificCalendarObjectsBasedOnUriRaw(List<String> uris);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UploadingNewSpecificElement)
	public  PutNewResult PutNewCalendarObject(String uri, String cal);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UpdatingSpecificElement)
	public String PutUpdateCalendarObject(String uri, String etag, String cal);
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UpdatingSpecificElement)
	public String PutUpdateTodoObject(String uri, String etag, String todo);
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeletingSpecificElement)
	public void DeleteCalendarObject(String uri, String etag);
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.TestingServerConfiguration)
	public GeneralTestResult TestCalDAVServer(CalDAVSyncData data);
	
	/**
	 * Overload that adds a TestConnectionMode; both overloads share the TestingServerConfiguration
	 * notification type.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.TestingServerConfiguration)
	public GeneralTestResult TestCalDAVServer(TestConnectionMode testConnectionMode, CalDAVSyncData data);
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.QueryingServerMetadata)
	public String getCalendarCollectionCTag();
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UploadingNewSpecificElement)
	public PutNewResult PutNewTodoObject(String url, String todoItem);
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeterminingServerCertificateHash)
	public String getLastOperationServerCertFingerprint();
	
}
