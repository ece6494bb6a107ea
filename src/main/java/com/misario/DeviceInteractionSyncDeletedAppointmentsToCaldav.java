/*
 * Thread subclass built from a list of appointments to delete and a device interaction, both kept
 * by reference in final fields set once in the constructor.
 */
package com.misario;

import java.util.ArrayList;

public class DeviceInteractionSyncDeletedAppointmentsToCaldav extends Thread {

	private final ArrayList<AppDBAppointment> _appointments;
	private final DeviceInteraction _deviceInteraction;
	
	public DeviceInteractionSyncDeletedAppointmentsToCaldav(
			ArrayList<AppDBAppointment> appointmentsToDelete,
			DeviceInteraction deviceInteraction) {
		_appointments = appointmentsToDelete;
		_deviceInteraction = deviceInteraction;
	}

	@Override
	public void run() {

	}


}
