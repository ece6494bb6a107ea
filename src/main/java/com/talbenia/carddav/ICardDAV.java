/*
 * Declares the CardDAV client operations on top of IWebDAVBase and tags each annotated method with
 * a WebUserNotifications type that names the activity it performs. CardDavFactory hands this
 * annotation type, together with this interface, to ProxyNotifyFactory when it wraps
 * GenericCardDAV.
 */
package com.talbenia.carddav;

import com.draritra.SingleValueResult;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.notifications.WebNotificationTypes;
import com.talbenia.webdavbase.IWebDAVBase;
import com.talbenia.webdavbase.PutNewResult;
import com.talbenia.webdavbase.TestConnectionMode;
import com.talbenia.webdavbase.WebDAVObjectBase;
import com.talbenia.webdavbase.WebDavServerCollection;
import com.talbenia.webdavbase.WebDavSettings;

import java.util.List;

public interface ICardDAV extends IWebDAVBase {
	
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeletingSpecificElement)
	public void DeleteVCardObject(String uriPart, String etag);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingElementList)
	public List<WebDAVObjectBase> GetAllContactObjectsBase();
	
	/**
	 * Returns vCard texts, rather than the base objects that GetAllContactObjectsBase returns.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingWholeCollectionComplete)
	public List<String> GetAllVCardObjects();

	/**
	 * GetSettings is the only method here without a notification type.
	 */
	public WebDavSettings GetSettings();

	/**
	 * Reports its outcome as an ErrorState alongside the list, unlike the simple variant below,
	 * which returns the bare list.
	 */
	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingSpecificElement)
	public SingleValueResult<List<CardDAVObjectBase>> GetSpecificVCardObjectsComplexBasedOnUriRaw(List<String> uris);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingSpecificElement)
	public List<CardDAVObjectBase> GetSpecificVCardObjectsSimpleBasedOnUriRaw(List<String> uris);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.QueryServerResources)
	public List<WebDavServerCollection> GetUserAddressboook();

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UploadingNewSpecificElement)
	public PutNewResult PutNewVCardObject(String uriPart, String vCard);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UpdatingSpecificElement)
	public String PutUpdateVCardObject(String eTag, String vCard, String uriPart);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.TestingServerConfiguration)
	public GeneralTestResult TestCardDAVServer(TestConnectionMode mode);

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.QueryingServerMetadata)
	public String getAdressbookCollectionCTag();

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeterminingServerCertificateHash)
	public String getLastOperationServerCertFingerprint();

	@WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.QueryingSupportedAddressbookStandard)
	public SupportedAddressData getSupportedAddressDataLevel();
}
