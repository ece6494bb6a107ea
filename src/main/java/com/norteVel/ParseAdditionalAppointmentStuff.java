/*
 * Fills an appointment with the status and attendee lines from the given list. Parsing runs from
 * the constructor only when an appointment is supplied. Handle then chooses a setter on that
 * appointment by the key's prefix.
 */
package com.norteVel;

import com.galsaRo.MyLogger;

import java.util.ArrayList;

public class ParseAdditionalAppointmentStuff extends ParseBaseAbstractHandler {
	private Appointment _parseBase = null;

	public ParseAdditionalAppointmentStuff(Appointment parseBase, ArrayList<String> toParse) {
		super(toParse);
		_parseBase = parseBase;

		if (_parseBase != null) {
			this.Parse();
		}
	}

	@Override
	void Handle(String fullLine, String valueAsString, String uppercaseKey, String keyWithoutUppercase) {
		if (uppercaseKey.startsWith("STATUS")) {
			// Each handler is wrapped so that a bad value is logged with its full line and does
			// not propagate out of Handle.
			try {
				this.HandleStatus(valueAsString);
			} catch (Exception exc) {
				MyLogger.Log(exc, "Error parsing status:" + fullLine);
			}
		} else if (uppercaseKey.startsWith("ATTENDEE")) {
			try {
				this.HandleAttendee(valueAsString);
			} catch (Exception exc) {
				MyLogger.Log(exc, "Error parsing attendee appointment:" + fullLine);
			}
		}
	}

	private void HandleStatus(String valueAsString) {
		_parseBase.set_status(new StatusAppointment(valueAsString));
	}

	/**
	 * Appends to the existing attendee list when one is set, or otherwise starts a new list. The
	 * list is always stored back, so the new list is also kept.
	 */
	private void HandleAttendee(String valueAsString) {
		ArrayList<IAttendeeVEVENT> attendees = new ArrayList<IAttendeeVEVENT>();

		if (_parseBase.getHasAttendees()) {
			attendees = _parseBase.get_attendees();
		}
		attendees.add(new AttendeeVEVENT(valueAsString));

		_parseBase.set_attendees(attendees);
	}
}
