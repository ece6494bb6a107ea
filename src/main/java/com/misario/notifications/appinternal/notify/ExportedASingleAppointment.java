/*
 * A notification of type ExportedAnAppointment that records the summary text of the exported event
 * when it is created.
 */
package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;
import com.belrivio.Notification;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;

public class ExportedASingleAppointment extends Notification {

    private final String appointmentName;

    public ExportedASingleAppointment(VEventContainer event) {
        super(AppNotificationTypes.ExportedAnAppointment);
        // A null event yields an empty name instead of a failed parser call.
        if(event != null) {
            // The name is read once here, so later changes to the event do not alter it.
            appointmentName = ParserDetailsAccessHelper.getMainVEventSummaryText(event);
        } else {
            appointmentName = "";
        }
    }

    public String getAppointmentName() {
        return appointmentName;
    }
}
