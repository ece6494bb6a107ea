package com.talbenia.webdavbase;

import com.talbenia.nonewebdav.helper.ISyncStateProvider;
import com.talbenia.notifications.WebNotificationTypes;

public interface IWebDAVBase extends ISyncStateProvider {
	
	/**
	 * Connects to a webdav server and tries to get the features of the server
	 */
	@WebNotificationTypes.WebUserNotifications(type= WebNotificationTypes.ConnectingToServer)
	public WebDAVServerFeatures Connect();
	
	public boolean get_haveErrorsOccured();
	
	/**
	 * Returns true when error occurred during last operation.
	 */
	public boolean hasLastOperationErrorOccured();
	
}
