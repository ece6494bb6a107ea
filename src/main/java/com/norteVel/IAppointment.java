/*
 * Declares the attendee and status accessors an appointment adds to the base calendar object.
 */
package com.norteVel;

import java.util.ArrayList;

public interface IAppointment extends IiCalendarBaseMainObject
{
	public boolean getHasAttendees();
	
	public ArrayList<IAttendeeVEVENT> get_attendees();
	
	public boolean get_hasStatus();
	
	public StatusAppointment get_status();
	
}
