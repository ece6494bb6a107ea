/*
 * Converts day counts, and hour, minute and second values, to milliseconds. The long constants
 * widen the int inputs before multiplying; for example, 1h 2m 3s gives 3723000.
 */
package com.norteVel;

public class MillisecHelper {
	private final long _second = 1000;
	private final long _minute = 60 * _second;
	private final long _hour = 60 * _minute;
	private final long _day = 24 * _hour;

	public MillisecHelper() {
	}

	public long MillisecForDay(int days) {
		return _day * days;
	}

	public long MillisecForHourMinuteSecond(int hours, int minutes, int seconds) {
		long milli = 0;

		milli += hours * _hour;
		milli += minutes * _minute;
		milli += seconds * _second;

		return milli;
	}
}
