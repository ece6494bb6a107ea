/*
 * Turns internal app notifications into display text by switching on their AppNotificationTypes
 * value. Each case casts the notification to the notify class that carries that type's data and
 * builds the text. Most cases do this by formatting a localized string resource from DisplayHelper
 * with the notification's fields. Because relevantNotificationType returns every constant, this
 * handler claims all app notification types.
 */
package com.misario.notifications.appinternal;

import com.misario.appstate.AppState;
import com.misario.displayuserinfos.DisplayHelper;
import com.misario.library.R;
import com.misario.notifications.appinternal.notify.ExportWebiCalNotify;
import com.misario.notifications.appinternal.notify.ExportedASingleAppointmentNotify;
import com.misario.notifications.appinternal.notify.FolderScannedNotify;
import com.misario.notifications.appinternal.notify.HashedASingleAppointmentNotify;
import com.misario.notifications.appinternal.notify.ImportedASingleAppointment;
import com.misario.notifications.appinternal.notify.InternalImportExportActionNotify;
import com.misario.notifications.appinternal.notify.ObservedAnEventNotify;
import com.misario.notifications.appinternal.notify.PrepareSingleAppointment;
import com.misario.notifications.appinternal.notify.RestoredASingleWebiCal;
import com.misario.notifications.appinternal.notify.RestoredSettingNotify;
import com.misario.notifications.appinternal.notify.WebiCalSyncStartNotify;
import com.lantelin.ArrayHelper;
import com.belrivio.Notification;
import com.belrivio.NotificationHandler;

/**
 * This notification handler is up to convert all information about the App operation events to the users.
 */
public class InternalAppOperationNotifyHandler extends NotificationHandler<Notification, AppNotificationTypes> {

    @Override
    public String convertNotificationToDisplayText(Notification notification, AppNotificationTypes type) {
        // A null type gives null text rather than failing in the switch, because switching on a
        // null enum throws.
        if (type == null)
            return null;
        // Each case relies on the notification object matching its type, for example a
        // CreatedAppointmentHash event arriving as a HashedASingleAppointmentNotify. A mismatch
        // throws ClassCastException.
        switch (type) {
            case InformationAboutImportExportState:
                // Uses the text prepared by the notify object itself, with no resource lookup.
                return ((InternalImportExportActionNotify) notification).getPreparedNotificationText();
            case RemovedAnAppointment:
                return DisplayHelper.HELPER.GetStringForId(R.string.RemovedAnAppointmentNotify);
            case ImportedAnAppointment:
                ImportedASingleAppointment importedASingleAppointment=(ImportedASingleAppointment) notification;
                // The appointment name fills the resource's format placeholder. For example, with
                // a format of "Imported %s" and the name "Dentist", the result is "Imported
                // Dentist".
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.ImportedAnAppointmentNotify),importedASingleAppointment.getAppointmentName());
            case PreparedAppointment:
                PrepareSingleAppointment prepareSingleAppointment=(PrepareSingleAppointment)notification;
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.PreparingAppointmentNotify),prepareSingleAppointment.getAppointmentName());
            case CreatedAppointmentHash:
                HashedASingleAppointmentNotify hashNotify = (HashedASingleAppointmentNotify) notification;
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.HashingAppointmentData), hashNotify.getAppointmentName());
            case ExportedAnAppointment: {
                ExportedASingleAppointmentNotify exportedNotify = (ExportedASingleAppointmentNotify) notification;
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.ExportedAnAppointmentNotify), exportedNotify.getAppointmentName());
            }
            case CheckForTheNeedToRestoreWebiCal:
                return DisplayHelper.HELPER.GetStringForId(R.string.CheckingForMissingWebiCalCalendarNotify);
            case RestoringWebiCalCalendar:
                return DisplayHelper.HELPER.GetStringForId(R.string.RestoringMissingWebiCalCalendarNotify);
            case RestoredSetting:
                RestoredSettingNotify restoredSettingNotify=(RestoredSettingNotify)notification;
                // Formats through the Android context's getString with two arguments, the setting
                // key and its value, instead of DisplayHelper plus String.format.
                return AppState.getInstance().getApplicationContext().getString(R.string.SettingRestoredNotify,restoredSettingNotify.getKey(),restoredSettingNotify.getValue());
            case AppEvent:
                return ((ObservedAnEventNotify)notification).getEventText();
            case ExportedAnWebiCal: {
                ExportWebiCalNotify exportWebiCalNotify = (ExportWebiCalNotify) notification;
                // Supplies the WebiCal name, then its URL. Both are empty strings when the notify
                // was built without a WebiCal.
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.ExportingWebiCalSync), exportWebiCalNotify.getWebiCalName(), exportWebiCalNotify.getWebiCalURL());
            }
            case ScannedFolder: {
                FolderScannedNotify folderScannedNotify = (FolderScannedNotify) notification;
                // Returns the raw folder path, which is an empty string when the notify was
                // created from a null URI.
                return folderScannedNotify.getFolderPath();
            }
            case RestoredAnWebiCal: {
                RestoredASingleWebiCal restoredNotify = (RestoredASingleWebiCal) notification;
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.RestoredAnWebiCalNotify), restoredNotify.getWebiCalName(), restoredNotify.getWebiCalURL());
            }
            case StartWebiCalSync:
                WebiCalSyncStartNotify startNotify = (WebiCalSyncStartNotify) notification;
                return String.format(DisplayHelper.HELPER.GetStringForId(R.string.StartWebiCalSync), startNotify.getWebiCalName(), startNotify.getWebiCalURL());

            // Every current constant has a case, so this branch is reached only for a constant
            // added later without a case here, which then shows as null text.
            default:
                break;
        }
        return null;
    }

    @Override
    public AppNotificationTypes[] relevantNotificationType() {
        // Returns all enum values, so any new constant is routed to this handler automatically.
        return ArrayHelper.toArray(AppNotificationTypes.values());
    }

}
