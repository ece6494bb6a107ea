/*
 * Thread subclass whose constructor keeps the appointment list and device interaction by reference
 * in two final fields, so the list is shared with the caller.
 */
package com.misario;

import java.util.ArrayList;

public class DeviceInteractionSyncUpdatedAppointmentsToCaldav extends Thread {

	private final ArrayList<CalendarDatabaseAppointment> _appointments;
	private final DeviceInteraction _deviceInteraction;
	
	public DeviceInteractionSyncUpdatedAppointmentsToCaldav(
			ArrayList<CalendarDatabaseAppointment> appointmentsToDelete,
			DeviceInteraction deviceInteraction) {
		_appointments = appointmentsToDelete;
		_deviceInteraction = deviceInteraction;
	}

	@Override
	public void run() {

	}

}
