/*
 * Maps attendee roles to integer codes and back: required is 1 and optional is 2. Other roles give
 * 0 and other codes give an empty string, so those roles do not round-trip.
 */
package com.norteVel;

public class ImportAttendeeTypeHelper {
	public static int GetIntegerForRoleEvent(Role role) {
		int parsedValue = 0;
		if (role == Role.REQPARTICIPANT) {
			parsedValue = 1;
		} else if (role == Role.OPTPARTICIPANT) {
			parsedValue = 2;
		}
		return parsedValue;
	}

	public static String GetStringForAndroidDatabaseRoleInteger(int role) {
		String parsedValue = "";
		if (role == 1) {
			parsedValue = Role.ToString(Role.REQPARTICIPANT);
		} else if (role == 2) {
			parsedValue = Role.ToString(Role.OPTPARTICIPANT);
		}
		return parsedValue;
	}
}
