/*
 * Holds an appointment's status and attendees on top of the shared calendar base object. Parse
 * runs the base parse first, then splits the base's line text around the BEGIN:VALARM and
 * END:VALARM markers. Any leftover text is handed, together with this instance, to
 * ParseAdditionalAppointmentStuff. ReduceMemory works down from the base object to the status and
 * then to each attendee.
 */
package com.norteVel;

import com.valretor.StringCutParts;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;

public class Appointment extends iCalendarBaseMainObject
        implements IAppointment, ICanReduceMemory {

    private StatusAppointment _status = null;

    public void set_status(StatusAppointment p_status) {
        _status = p_status;
    }

    @Override
    public StatusAppointment get_status() {
        return _status;
    }

    @Override
    public boolean get_hasStatus(){
        return _status != null;
    }

    private ArrayList<IAttendeeVEVENT> _attendees = new ArrayList<IAttendeeVEVENT>();

    public void set_attendees(ArrayList<IAttendeeVEVENT> value) {
        _attendees = value;
    }

    @Override
    public ArrayList<IAttendeeVEVENT> get_attendees() {
        return _attendees;
    }

    @Override
    public boolean getHasAttendees(){
        // True only for a non-null, non-empty list, since set_attendees may store null.
        return get_attendees() != null && get_attendees().size() > 0;
    }

    @Override
    public void Parse() {
        super.Parse();

        StringCutParts cutOutParts =
                StringUtilsNew.CutOutParts(super.GetLineToParse(),
                        "BEGIN:VALARM",
                        "END:VALARM");

        // When nothing is left over, no further parsing takes place.
        if (cutOutParts.get_hasLeftover()) {
            new ParseAdditionalAppointmentStuff(this,cutOutParts.get_leftover());
        }
    }

    @Override
    public void ReduceMemory() {
        super.ReduceMemory();

        // Status and attendees are released only after the base object has released its own data.
        if (get_hasStatus()) {
            _status.ReduceMemory();
        }

        if (getHasAttendees()) {
            for (int i = 0; i < get_attendees().size(); i++) {
                get_attendees().get(i).ReduceMemory();
            }
        }
    }
}
