/*
 * Lists the event statuses that StatusAppointment recognises; any other STATUS value maps to null
 * there.
 */
package com.norteVel;

public enum StatusAppointmentEnum
{
	Tentative, Confirmed, Cancelled
}
