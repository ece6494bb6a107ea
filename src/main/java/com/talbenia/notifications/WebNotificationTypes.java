/*
 * Lists the notification kinds the web layer can raise, and each constant gets its own identifier
 * from NotificationTypeHelper. The nested WebUserNotifications annotation lets an interface method
 * name one of these types. Because it is retained at runtime, the proxies built by the client
 * factories can read it reflectively.
 */
package com.talbenia.notifications;

import com.belrivio.INotificationType;
import com.belrivio.NotificationTypeHelper;
import com.belrivio.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public enum WebNotificationTypes implements INotificationType {

    ConnectingToServer,
    DeterminingServerCertificateHash,
    UploadingFileToServer,
    DeletingFileOnServer,
    DownloadingFileFromServer,
    RenamingFileOnServer,
    CheckingFileExistenceOnServer,
    DownloadedSomeData,
    UploadingSomeData,
    DownloadingElementList,
    DownloadingElementListPart,
    DownloadingSpecificElement,
    DownloadingWholeCollectionComplete,
    DeletingSpecificElement,
    UpdatingSpecificElement,
    UploadingNewSpecificElement,
    QueryServerResources,
    LoginFailed,
    QueryingAccessCredentials,
    QueryingServerMetadata,
    QueryingSupportedAddressbookStandard,
    ResettingFTPConnection,
    DisconnectingFromFTPServer,
    QueryFilesAndFolders,
    QueryingHTTPOptions,
    TestingServerConfiguration,
    TestingDownloadElement,
    TestingUpdatingElement,
    TestingDeletingElement;

    public String getNotificationIdentifier() {
        return identifier;
    }

    /**
     * Each constant calls the helper once while it is constructed, so its identifier stays fixed
     * for as long as the enum class is loaded.
     */
    private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();

    @UserNotification
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    public @interface WebUserNotifications {
        // The single required element, so each annotated method names exactly one notification
        // type.
        public WebNotificationTypes type();
    }
}
