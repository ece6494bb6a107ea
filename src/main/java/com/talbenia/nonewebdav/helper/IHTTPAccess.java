/*
 * Declares the HTTP operations the program calls on a client, with each network call taking the
 * username and password together with its target URL or path. The overloads of DownloadTextFromUrl
 * and DownloadBinaryFromUrl add extra request headers, given either as Tuple key-value pairs or as
 * HttpHeader objects. Every method except get_haveErrorsOccured carries a WebUserNotifications
 * annotation, which names the notification type that goes with that call when the
 * HTTPClientFactory proxy wraps the client.
 */
package com.talbenia.nonewebdav.helper;

import com.draritra.Tuple;
import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.HttpDownloadResult;
import com.talbenia.nonewebdav.HttpHeader;
import com.talbenia.notifications.WebNotificationTypes;

import java.util.List;

public interface IHTTPAccess extends ISyncStateProvider {

    /**
     * Annotated as a configuration test rather than QueryingHTTPOptions, so it shares its
     * notification type with TestConnection.
     */
    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.TestingServerConfiguration)
    List<String> OptionsRequestFromURL(String username, String password, String url);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingFileFromServer)
    List<String> DownloadTextFromUrl(String username, String password, String url);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingFileFromServer)
    List<String> DownloadTextFromUrl(String username, String password, String url, List<Tuple<String,String>> headerAdditionsAsKeyValue);

    /**
     * Unlike the list-returning overloads, it also takes an encoding and returns an
     * HttpDownloadResult, so the response headers and an error flag come back with the text.
     */
    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingFileFromServer)
    HttpDownloadResult<String> DownloadTextFromUrl(String username, String password, String url, String encoding, List<HttpHeader> headerAdditionsAsKeyValue);
    
    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingFileFromServer)
    byte[] DownloadBinaryFromUrl(String username, String password, String url);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingFileFromServer)
    byte[] DownloadBinaryFromUrl(String username, String password, String url, List<HttpHeader> headerAdditionsAsKeyValue);
    
    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UploadingFileToServer)
    void UploadToUrl(String username, String password, String url, String content, boolean doPut);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeletingFileOnServer)
    void DeleteFromUrl(String username, String password, String url);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.CheckingFileExistenceOnServer)
    boolean DoesFileExist(String username, String password, String url);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.TestingServerConfiguration)
    GeneralTestResult TestConnection(String username, String password, String path, DownloadContentCompare compare);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeterminingServerCertificateHash)
    String getLastOperationServerCertFingerprint();

    boolean get_haveErrorsOccured();
}
