/*
 * Attendee of an alarm; all of its parsing is done by the Attendee constructor.
 */
package com.norteVel;

public class AttendeeVALARM extends Attendee implements IAttendeeVALARM {
    public AttendeeVALARM(String value) {
        super(value);
    }
}
