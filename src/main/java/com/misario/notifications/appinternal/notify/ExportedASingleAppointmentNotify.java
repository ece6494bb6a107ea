/*
 * Creates the notification for a single exported appointment, tagged ExportedAnAppointment. It
 * takes either a plain name or an event container; the handler reads the name back through
 * getAppointmentName.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.norbevik.parser.parentcontainer.VEventContainer;

public class ExportedASingleAppointmentNotify extends SingleAppointmentNotify {
    public ExportedASingleAppointmentNotify(String appointmentName) {
        super(AppNotificationTypes.ExportedAnAppointment, appointmentName);
    }

    public ExportedASingleAppointmentNotify(VEventContainer container) {
        super(AppNotificationTypes.ExportedAnAppointment, container);
    }
}
