/*
 * Creates the PreparedAppointment notification for one appointment, built from its event
 * container.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.norbevik.parser.parentcontainer.VEventContainer;

public class PrepareSingleAppointment extends SingleAppointmentNotify {
    public PrepareSingleAppointment(VEventContainer eventContainer) {
        super(AppNotificationTypes.PreparedAppointment, eventContainer);
    }
}
