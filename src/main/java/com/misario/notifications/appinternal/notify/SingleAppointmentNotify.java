package com.misario.notifications.appinternal.notify;

import com.base.NullHelper;
import com.misario.notifications.appinternal.AppNotificationTypes;
import com.belrivio.Notification;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;

/**
 * Diese Ableitungsklasse prüft eigentlich immer auf Appointment mit Namen...
 * Aber auch nur diese..
 * => in diesem Fall kann einfach als tatsächlicher Name das anzupassende Element übergeben werden.
 */
public abstract class SingleAppointmentNotify extends Notification {

    private final String appointmentName;

    public SingleAppointmentNotify(AppNotificationTypes relType, String appointmentName) {
        super(relType);
        this.appointmentName = NullHelper.coalesce(appointmentName, "");
    }

    public SingleAppointmentNotify(AppNotificationTypes relType, VEventContainer appointment) {
        super(relType);
        if (appointment != null)
            appointmentName = ParserDetailsAccessHelper.getMainVEventSummaryText(appointment);
        else
            appointmentName = "";
    }

    public String getAppointmentName() {
        return appointmentName;
    }
}
