/*
 * Serves the web notification types that need only a fixed message, mapping each type to a
 * localized string resource. The static map, built once when the class loads, drives both sides of
 * the handler. relevantNotificationType subscribes to exactly its keys, and
 * convertNotificationToDisplayText looks the incoming type up in it. Adding a type therefore takes
 * a single map entry, which both registers the handler for that type and supplies its text. The
 * notification's own fields are never read, only its type.
 */
package com.misario.notifications.webaccess;

import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.belrivio.Notification;
import com.belrivio.NotificationHandler;
import com.talbenia.notifications.WebNotificationTypes;

import java.util.HashMap;
import java.util.Map;

public class GenericWebNotifyHandler extends NotificationHandler<Notification, WebNotificationTypes> {
    /**
     * Maps each notification type to a string resource id. The static block fills it and the rest
     * of the class only reads it.
     */
    private static Map<WebNotificationTypes, Integer> stringify;

    static {
        // The map is built as an anonymous HashMap subclass whose instance initializer runs the
        // puts below, and each key appears once.
        stringify = new HashMap<WebNotificationTypes, Integer>() {
            {
                put(WebNotificationTypes.CheckingFileExistenceOnServer, R.string.CheckingFileExistenceOnServer);
                put(WebNotificationTypes.ConnectingToServer, R.string.ConnectingToServer);
                put(WebNotificationTypes.DeletingFileOnServer, R.string.DeletingFileOnServer);
                put(WebNotificationTypes.DeletingSpecificElement, R.string.DeletingSpecificElement);
                put(WebNotificationTypes.DisconnectingFromFTPServer, R.string.DisconnectingFromFTPServer);
                put(WebNotificationTypes.DownloadingElementList, R.string.DownloadingElementList);
                put(WebNotificationTypes.DownloadingFileFromServer, R.string.DownloadingFileFromServer);
                put(WebNotificationTypes.DownloadingSpecificElement, R.string.DownloadingSpecificElement);
                // This key's resource name differs from the enum name, and the text shown comes
                // from the resource.
                put(WebNotificationTypes.DownloadingWholeCollectionComplete, R.string.DownloadingWholeCollection);
                put(WebNotificationTypes.DeterminingServerCertificateHash, R.string.DeterminingServerCertificateHash);
                put(WebNotificationTypes.QueryFilesAndFolders, R.string.QueryFilesAndFolders);
                put(WebNotificationTypes.QueryingAccessCredentials, R.string.QueryingAccessCredentials);
                put(WebNotificationTypes.QueryingHTTPOptions, R.string.QueryingHTTPOptions);
                put(WebNotificationTypes.QueryingServerMetadata, R.string.QueryingServerMetadata);
                put(WebNotificationTypes.QueryServerResources, R.string.QueryServerResources);
                put(WebNotificationTypes.RenamingFileOnServer, R.string.RenamingFileOnServer);
                put(WebNotificationTypes.ResettingFTPConnection, R.string.ResettingFTPConnection);
                put(WebNotificationTypes.TestingDeletingElement, R.string.TestingDeletingElement);
                put(WebNotificationTypes.TestingDownloadElement, R.string.TestingDownloadElement);
                put(WebNotificationTypes.TestingServerConfiguration, R.string.TestingServerConfiguration);
                put(WebNotificationTypes.TestingUpdatingElement, R.string.TestingUpdatingElement);
                put(WebNotificationTypes.UpdatingSpecificElement, R.string.UpdatingSpecificElement);
                put(WebNotificationTypes.UploadingFileToServer, R.string.UploadingFileToServer);
                put(WebNotificationTypes.UploadingNewSpecificElement, R.string.UploadingNewSpecificElement);
            }
        };
    }

    @Override
    public String convertNotificationToDisplayText(Notification notify, WebNotificationTypes notifyType) {
        // The type alone selects the message, so both arguments must be non-null; otherwise null
        // is returned.
        if (notify != null && notifyType != null) {
            Integer stringID = stringify.get(notifyType);
            return String.format(DisplayHelper.HELPER.GetStringForId(stringID));
        }
        return null;
    }

    @Override
    public WebNotificationTypes[] relevantNotificationType() {
        // The array follows HashMap iteration order, so callers should assume no ordering of
        // types. Its length equals the map's 24 entries.
        return stringify.keySet().toArray(new WebNotificationTypes[0]);
    }
}
