package com.misario;

import com.misario.calendarmanagement.DeviceCalendarInteraction;
import com.valvolia.calendarcontactsyncui.listview.ESyncMode;

import java.util.List;

/**
 * Class representing a thread used for
 * removing multiple appointments from the
 * device calendar within one thread/one
 * appointment after the other.
 */
public class DeviceInteractionRemoveAppointmentsThread extends Thread {

    private final List<AppDBAppointment> _databaseAppointments;
    private final DeviceCalendarInteraction _deviceCalendar;
    private boolean _exceptCalDAVwebiCals = false;

    /**
     * Creates a new storage object containing
     * all relevant informations.
     *
     * @param databaseAppointments The list of database appointments to remove.
     * @param deviceCalendar       The object to interact with the android device calendar.
     * @param exceptCalDAVwebiCals If true, appointments belonging to caldav webicals are kept.
     */
    public DeviceInteractionRemoveAppointmentsThread(List<AppDBAppointment> databaseAppointments, DeviceCalendarInteraction deviceCalendar, boolean exceptCalDAVwebiCals) {
        this._databaseAppointments = databaseAppointments;
        this._deviceCalendar = deviceCalendar;
        this._exceptCalDAVwebiCals = exceptCalDAVwebiCals;
    }

    @Override
    public void run() {
        for (AppDBAppointment item : _databaseAppointments) {

            boolean removeAppointment = false;
            if (!this._exceptCalDAVwebiCals || !item.get_hasDatabaseWebiCals()) {
                removeAppointment = true;
            } else if (item.get_hasDatabaseWebiCals() && !item.get_databaseWebicals().getHasWebiCal()) {
                removeAppointment = true;
            } else if (item.get_hasDatabaseWebiCals() && item.get_databaseWebicals().getHasWebiCal() && item.get_databaseWebicals().getWebiCal().getConnectionType() != ESyncMode.CalDAV) {
                removeAppointment = true;
            }
            if (removeAppointment) {
                this._deviceCalendar.RemoveAppointment(item);
            }
        }
    }

}
