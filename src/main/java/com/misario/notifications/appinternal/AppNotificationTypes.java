/*
 * Lists the internal app events that can be raised as user notifications, each carrying an
 * identifier obtained from NotificationTypeHelper. The nested annotation lets a method be marked
 * with one of these events.
 */
package com.misario.notifications.appinternal;

import com.belrivio.INotificationType;
import com.belrivio.NotificationTypeHelper;
import com.belrivio.aop.UserNotification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Diese Klasse beinhaltet alle Ereignisse, welche für die Benutzer wichtig sind.
 */
public enum AppNotificationTypes implements INotificationType {
    InformationAboutImportExportState(),
    StartWebiCalSync(),
    CreatedAppointmentHash(),
    RemovedAnAppointment(),
    ImportedAnAppointment(),
    ExportedAnAppointment(),
    RestoredAnWebiCal(),
    ExportedAnWebiCal(), AppEvent(), CheckForTheNeedToRestoreWebiCal(), RestoringWebiCalCalendar(), ScannedFolder(), PreparedAppointment(), RestoredSetting();


    /**
     * Filled once per constant when the enum is initialized, by a separate helper call for each
     * constant.
     */
    private final String identifier = NotificationTypeHelper.getNewNotificationTypeIdentifier();

    public String getNotificationIdentifier() {
        return identifier;
    }

    /**
     * Kept at runtime and allowed only on methods, so the marked type can be read by reflection.
     * The annotation itself is marked with UserNotification.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD})
    @UserNotification
    public @interface AppNotifications {
        AppNotificationTypes type();
    }
}
