/*
 * One time zone rule, described by its offset length and sign, starting month and weekday, and
 * start and end dates, plus an optional comment and extra dates.
 */
package com.norteVel;

import java.util.ArrayList;

public interface ITimezone extends ICanReduceMemory {
	public boolean get_hasEndDateSet();

	public long get_timeSpanTimezoneOffset();

	public boolean get_isTZOffsetPositive();

	public Month get_beginnMonth();

	public DateTimezone get_dateTimeStart();

	public DateTimezone get_dateTimeEnd();

	public WeekDayComplex get_beginnWeekday();

	public TextElement get_comment();

	public boolean getHasComment();

	public ArrayList<DateRDATE> get_RDATES();

	public boolean getHasRdates();
}
