/*
 * Creates the notification for a single imported appointment, tagged ImportedAnAppointment. It
 * takes either a name or an event container, and the handler formats the name into the import
 * message.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.norbevik.parser.parentcontainer.VEventContainer;

public class ImportedASingleAppointment extends SingleAppointmentNotify {
    public ImportedASingleAppointment(String appointmentName) {
        super(AppNotificationTypes.ImportedAnAppointment, appointmentName);
    }

    public ImportedASingleAppointment(VEventContainer container) {
        super(AppNotificationTypes.ImportedAnAppointment, container);
    }
}
