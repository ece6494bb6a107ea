/*
 * Fills a task with status, due date, attendee and percent-complete lines from the given list.
 * Parsing runs from the constructor only when a task is supplied. Handle then chooses a setter on
 * that task by the key's prefix; keys matching none of the four prefixes are ignored.
 */
package com.norteVel;

import com.galsaRo.MyLogger;

import java.util.ArrayList;

public class ParseAdditionalTaskStuff extends ParseBaseAbstractHandler {
	private Task _parseBase = null;

	public ParseAdditionalTaskStuff(Task parseBase, ArrayList<String> toParse) {
		super(toParse);
		_parseBase = parseBase;

		if (_parseBase != null) {
			this.Parse();
		}
	}

	@Override
	void Handle(String fullLine, String valueAsString, String uppercaseKey, String keyWithoutUppercase) {
		if (uppercaseKey.startsWith("STATUS")) {
			// A failure in any handler is logged with the full line and does not propagate out of
			// Handle.
			try {
				this.HandleStatus(valueAsString);
			} catch (Exception exc) {
				MyLogger.Log(exc, "Error parsing status:" + fullLine);
			}
		} else if (uppercaseKey.startsWith("DUE")) {
			try {
				this.HandleDue(valueAsString);
			} catch (Exception exc) {
				MyLogger.Log(exc, "Error parsing due:" + fullLine);
			}
		} else if (uppercaseKey.startsWith("ATTENDEE")) {
			try {
				this.HandleAttendee(valueAsString);
			} catch (Exception exc) {
				MyLogger.Log(exc, "Error parsing attendee vtodo:" + fullLine);
			}
		} else if (uppercaseKey.startsWith("PERCENT-COMPLETE")) {
			try {
				this.HandlePercenteComplete(valueAsString);
			} catch (Exception exc) {
				MyLogger.Log(exc, "Error parsing percent complete vtodo:" + fullLine);
			}
		}
	}

	private void HandleStatus(String valueAsString) {
		_parseBase.set_status(new StatusTask(valueAsString));
	}

	private void HandleDue(String valueAsString) {
		_parseBase.set_dateDue(new DateDue(valueAsString));
	}

	/**
	 * Reuses the task's attendee list when one is set, or otherwise starts a new list. Storing the
	 * list back keeps the new list too.
	 */
	private void HandleAttendee(String valueAsString) {
		ArrayList<IAttendeeVTODO> attendees = new ArrayList<IAttendeeVTODO>();

		if (_parseBase.get_hasAttendees()) {
			attendees = _parseBase.get_attendees();
		}

		attendees.add(new AttendeeVTODO(valueAsString));

		_parseBase.set_attendees(attendees);
	}

	private void HandlePercenteComplete(String valueAsString) {
		// Only the text after the last unescaped ; or : is parsed, so X=1:40 gives 40. Non-numeric
		// text throws, and Handle logs the error.
		_parseBase.set_PERCENTCOMPLETE((Integer.parseInt(this.GetLastValue(valueAsString))));
	}
}
