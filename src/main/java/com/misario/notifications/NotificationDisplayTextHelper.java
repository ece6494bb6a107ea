/*
 * Builds the app's notification handlers for parser, web access and internal app events, and
 * registers each group with its publisher during class initialization. The four parser handlers,
 * four web handlers and two app handlers are then joined into one array. A raw-text handler is
 * attached to every one of them; it shows the raw text as an Android notification under the
 * internal operation title. All of this runs once, the first time the class is touched. AppState
 * must therefore be ready before then, because AppOperationNotificationPublisher.PUBLISH() may
 * build its instance here and read the settings.
 */
package com.misario.notifications;

import com.misario.androidnotifications.AndroidNotificationHelper;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.notifications.appinternal.AppOperationNotificationPublisher;
import com.misario.notifications.appinternal.InternalAppOperationNotifyHandler;
import com.misario.notifications.baseapp.AppOperationNotifyHandler;
import com.misario.notifications.parser.FilteredAppointmentNotifyHandler;
import com.misario.notifications.parser.FinishedParsingNotifyHandler;
import com.misario.notifications.parser.ParsedAppointmentNotifyHandler;
import com.misario.notifications.parser.StartingParsingNotifyHandler;
import com.misario.notifications.webaccess.DownloadedSomeDataNotifyHandler;
import com.misario.notifications.webaccess.DownloadingElementListPartNotifyHandler;
import com.misario.notifications.webaccess.GenericWebNotifyHandler;
import com.misario.notifications.webaccess.LoginFailedNotifyHandler;
import com.lantelin.ArrayHelper;
import com.belrivio.NotificationHandler;
import com.belrivio.RawTextNotification;
import com.valvolia.notifications.ENotficatonTypes;
import com.norbevik.notifications.ParserNotificationPublisher;
import com.talbenia.notifications.WebNotificationPublisher;

/**
 * Dieser Helfer dient zur Anzeige aller Textnotification,
 * welche bisher den Rest geflogen sind...
 */
public class NotificationDisplayTextHelper {

    /**
     * Each group array lives in static fields and is filled by the static block; the arrays are
     * never rebuilt.
     */
    private static NotificationHandler[] parserNotificationHandler;
    private static NotificationHandler[] webaccessNotificationHandler;
    private static NotificationHandler[] appInternalNotificationHandler;
    /**
     * Combined array of all ten handlers, in the order parser, web access, app internal, as
     * returned by getNotificationHandler.
     */
    private static NotificationHandler[] notificationHandler;

    static {
        // Each handler instance created here is the one both registered with a publisher and
        // included in the combined array, so one object serves both roles.
        parserNotificationHandler = new NotificationHandler[]{new StartingParsingNotifyHandler(), new ParsedAppointmentNotifyHandler(), new FinishedParsingNotifyHandler(), new FilteredAppointmentNotifyHandler()};
        webaccessNotificationHandler = new NotificationHandler[]{new DownloadedSomeDataNotifyHandler(), new DownloadingElementListPartNotifyHandler(), new LoginFailedNotifyHandler(), new GenericWebNotifyHandler()};
        appInternalNotificationHandler = new NotificationHandler[]{new InternalAppOperationNotifyHandler(), new AppOperationNotifyHandler()};
        // App handlers go through the lazy PUBLISH() accessor, while the web and parser publishers
        // are reached through static PUBLISH fields.
        for (final NotificationHandler notifyHandler : appInternalNotificationHandler)
            AppOperationNotificationPublisher.PUBLISH().registerForNotification(notifyHandler);
        for (final NotificationHandler notifyHandler : webaccessNotificationHandler)
            WebNotificationPublisher.PUBLISH.registerForNotification(notifyHandler);
        for (final NotificationHandler notifyHandler : parserNotificationHandler)
            ParserNotificationPublisher.PUBLISH.registerForNotification(notifyHandler);

        // Concatenation runs after the publisher registrations, so the combined array holds the
        // same already-registered objects. The result has 4 + 4 + 2 = 10 entries.
        notificationHandler = ArrayHelper.concatenateArrays(parserNotificationHandler, webaccessNotificationHandler, appInternalNotificationHandler);
        // A separate anonymous raw-text handler is created for every entry, so ten such handlers
        // exist.
        for (final NotificationHandler curHandler : notificationHandler) {
            curHandler.registerForNotification(new NotificationHandler<RawTextNotification, RawTextNotification.RawTextNotificationType>() {
                @Override
                public String convertNotificationToDisplayText(RawTextNotification notification, RawTextNotification.RawTextNotificationType type) {
                    final String notifyText = notification.getRawText();
                    // Besides returning the text, each call posts an Android notification of type
                    // InternalOperations, titled with the NotificationInternalOperationTitle
                    // resource.
                    AndroidNotificationHelper.DisplayNotification(DisplayHelper.HELPER.GetStringForId(R.string.NotificationInternalOperationTitle), notifyText, ENotficatonTypes.InternalOperations);
                    return notifyText;
                }

                @Override
                public RawTextNotification.RawTextNotificationType[] relevantNotificationType() {
                    // Limits the anonymous handler to the RawNotificationText type, so other
                    // raw-text types are not converted by it.
                    return ArrayHelper.toArray(RawTextNotification.RawTextNotificationType.RawNotificationText);
                }
            });

        }
    }

    /**
     * Returns the shared static array itself, so any change a caller makes to it is seen by every
     * other caller.
     */
    public static NotificationHandler[] getNotificationHandler() {
        return notificationHandler;
    }
}
