/*
 * Task attendee that adds a read-only participation status with to-do values.
 */
package com.norteVel;

public interface IAttendeeVTODO extends IAttendee {
	public PARTSTATTODO get_PARTSTATTODO();
}
