/*
 * Declares the FTP operations the program calls on a client, with most of them taking the username
 * and password on each call rather than relying on a stored login. Every method except
 * getHasErrorOccured carries a WebUserNotifications annotation naming the notification type that
 * goes with it, and FTPClientFactory hands this interface and that annotation type to the proxy it
 * builds. Through ISyncStateProvider a client also exposes its raw test result store.
 */
package com.talbenia.nonewebdav.helper;

import com.talbenia.connectiontesting.DownloadContentCompare;
import com.talbenia.connectiontesting.GeneralTestResult;
import com.talbenia.nonewebdav.SimpleNetworkFile;
import com.talbenia.notifications.WebNotificationTypes;

import java.util.ArrayList;
import java.util.List;

public interface IFTPAccess extends ISyncStateProvider {

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DownloadingFileFromServer)
    ArrayList<String> DownloadFromUrl(String username, String password,
                                      String url);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.UploadingFileToServer)
    boolean UploadToUrl(String username, String password, String url,
                        String content);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeletingFileOnServer)
    void DeleteFile(String username, String password, String url);

    /**
     * Takes both the current and the new URL and reports the outcome as a boolean, while
     * DeleteFile returns nothing.
     */
    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.RenamingFileOnServer)
    boolean RenameFile(String username, String password, String url, String newUrl);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DisconnectingFromFTPServer)
    void Disconnect();

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.QueryFilesAndFolders)
    List<SimpleNetworkFile> GetFilesAndFolders(String username, String password,
                                               String path);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.TestingServerConfiguration)
    GeneralTestResult TestConnection(String username, String password, String path, DownloadContentCompare compare);

    @WebNotificationTypes.WebUserNotifications(type = WebNotificationTypes.DeterminingServerCertificateHash)
    String getLastOperationServerCertFingerprint();

    /**
     * Has no notification annotation, so this call is not tied to any notification type.
     */
    boolean getHasErrorOccured();
}
