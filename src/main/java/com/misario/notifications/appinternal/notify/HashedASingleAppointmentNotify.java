package com.misario.notifications.appinternal.notify;

import com.misario.notifications.appinternal.AppNotificationTypes;

/**
 * Dieser npotify wird ausgelöst wenn ein neuer hash für einen einzelnen Apppointment erstellt wird
 */
public class HashedASingleAppointmentNotify extends SingleAppointmentNotify {

    public HashedASingleAppointmentNotify(String appointmentName) {
        super(AppNotificationTypes.CreatedAppointmentHash, appointmentName);
    }


}
