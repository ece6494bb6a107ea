/*
 * Organizer that passes its property text to the Attendee constructor.
 */
package com.norteVel;

public class ORGANIZER extends Attendee implements IOrganizer {

	public ORGANIZER(String prop) {
		super(prop);
	}

}
