/*
 * Thread subclass that stores the given appointments and device interaction by reference in two
 * final fields, so the caller's list stays shared rather than copied.
 */
package com.misario;

import java.util.ArrayList;

public class DeviceInteractionSyncNewAppointmentsToPrimaryCaldav extends Thread {

	private final ArrayList<CalendarDatabaseAppointment> _appointments;
	private final DeviceInteraction _deviceInteraction;
	
	public DeviceInteractionSyncNewAppointmentsToPrimaryCaldav(
			ArrayList<CalendarDatabaseAppointment> appointmentsToSync,
			DeviceInteraction deviceInteraction) {
		_appointments = appointmentsToSync;
		_deviceInteraction = deviceInteraction;

	}

	@Override
	public void run() {

	}

}
