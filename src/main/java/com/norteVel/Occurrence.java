/*
 * Holds one start/end pair of a calendar item, with separate millisecond shifts for the start and
 * the end. Shifted times drive comparison, equality and toString. The original getters return the
 * stored dates without the shift.
 */
package com.norteVel;

import java.util.Date;

public class Occurrence {
	/**
	 * Timeshift start in millisecs
	 */
	private long _timeshiftStart = 0;
	/**
	 * Timeshift end in millisecs
	 */
	private long _timeshiftEnd = 0;
	private Date _start;
	private Date _end;

	public Occurrence(Date start, Date end) {
		_start = start;
		_end = end;
	}

	public Date getOriginalStart() {
		return _start;
	}

	public Date getOriginalEnd() {
		return _end;
	}

	/**
	 * Builds a new Date on each call, so changing the result leaves the stored start untouched.
	 * The start must be non-null, which get_hasStart reports. For example, a 10:00 start with a
	 * shift of 3600000 reads as 11:00.
	 */
	public Date getStart() {
		return new Date(_start.getTime() + _timeshiftStart);
	}

	private void setStart(Date s) {
		_start = s;
	}

	public boolean get_hasStart() {
		return _start != null;
	}

	public Date getEnd() {
		return new Date(_end.getTime() + _timeshiftEnd);
	}

	public boolean get_hasEnd() {
		return _end != null;
	}

	private void setEnd(Date e) {
		_end = e;
	}

	public void set_timeshiftStart(long timeshiftStart) {
		this._timeshiftStart = timeshiftStart;
	}

	public long get_timeshiftStart() {
		return _timeshiftStart;
	}

	public void set_timeshiftEnd(long timeshiftEnd) {
		this._timeshiftEnd = timeshiftEnd;
	}

	public long get_timeshiftEnd() {
		return _timeshiftEnd;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if(o instanceof Occurrence){
			ret = equals((Occurrence)o);
		}
		return ret;
	}

	/**
	 * Compares shifted times only, so 10:00 shifted by one hour equals an unshifted 11:00.
	 */
	public boolean equals(Occurrence o) {
		return o.getStart().getTime() == this.getStart().getTime() && o.getEnd().getTime() == this.getEnd().getTime();
	}

	@Override
	public String toString() {
		return "Start " + this.getStart().toString() + " End " + this.getEnd().toString();
	}
}
