package com.misario;

import com.norteVel.IAppointment;
import com.misario.appdatabase.webical.DBWebiCalEntry;

import java.util.List;

/**
 * Class representing a thread used for
 * inserting/updating multiple appointments into
 * the device calendar within one thread/one
 * appointment after the other.
 */
public class DeviceInteractionInsertAppointmsAndCheckForUpdateThread extends Thread {

    private final List<IAppointment> _appointments;
    private final DeviceInteraction _deviceInteraction;
    private final DBWebiCalEntry _webical;

    /**
     * Creates a new storage object containing
     * all relevant informations.
     *
     * @param appointments       The list of iCalendar appointments to insert.
     * @param deviceInteraction  The object to interact with the android device (calendar).
     * @param associatedWebiCals The webical that is associated with the iCalendar appointments.
     */
    public DeviceInteractionInsertAppointmsAndCheckForUpdateThread(List<IAppointment> appointments, DeviceInteraction deviceInteraction, DBWebiCalEntry associatedWebiCals) {
        this._appointments = appointments;
        this._deviceInteraction = deviceInteraction;
        this._webical = associatedWebiCals;
    }

    @Override
    public void run() {
        for (IAppointment item : _appointments) {
            this._deviceInteraction.InsertAppointmentAndCheckForUpdate(item, this._webical);
        }
    }
}
