/*
 * Event attendee that adds a participation status which can be read and replaced.
 */
package com.norteVel;

public interface IAttendeeVEVENT extends IAttendee {
	public boolean get_hasPARTSTATEVENT();

	public PARTSTATEVENT get_PARTSTATEVENT();

	public void set_PARTSTATEVENT(PARTSTATEVENT partstatus);
}
