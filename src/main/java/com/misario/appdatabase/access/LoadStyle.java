package com.misario.appdatabase.access;

/**
 * Defines the amount of loaded information for a specific appUri
 */
public enum LoadStyle {

      LoadOnlyParentAppointment,
      LoadOnlyParentAppointmentWithChilds,
      LoadAppointmenAttendeeOrganizer,
      LoadAppointmenAttendeeOrganizerWithChilds,
}
