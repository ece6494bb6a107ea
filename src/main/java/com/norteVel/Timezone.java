/*
 * Lines must be added with AddLineToParse and then parsed with Parse before GetOffset can give a
 * result. Parse walks the buffered lines. Each BEGIN:STANDARD or BEGIN:DAYLIGHT opens a new
 * observance, and the lines after it go to that observance's HandleObservanceLine until the next
 * END. GetOffset asks each observance for its latest onset and returns the signed offset of the
 * observance with the latest one.
 */
package com.norteVel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A VTIMEZONE. Its STANDARD and DAYLIGHT blocks are Timezone objects too (the observances, see ITimezone):
 * each begins at DTSTART and, with a yearly RRULE, again every year (BYMONTH, BYDAY); the one begun last gives the offset.
 */
public class Timezone implements ITimezone
{
	private ArrayList<String> _linesToParse = new ArrayList<String>();
	private TextElement _TZID = null;
	/**
	 * Filled only on the outer VTIMEZONE; the list of an observance stays empty.
	 */
	private ArrayList<Timezone> _observances = new ArrayList<Timezone>();

	private DateTimezone _dateTimeStart = null;
	private DateTimezone _dateTimeEnd = null;
	/**
	 * Holds the size of TZOFFSETTO in milliseconds; its sign is stored separately in
	 * _isTZOffsetPositive.
	 */
	private long _timeSpanTimezoneOffset = 0;
	private boolean _isTZOffsetPositive = true;
	private Month _beginnMonth = null;
	private WeekDayComplex _beginnWeekday = null;
	private TextElement _comment = null;
	private ArrayList<DateRDATE> _RDATES = null;

	public void AddLineToParse(String line)
	{
		_linesToParse.add(line);
	}

	public void Parse()
	{
		new ParseBaseAbstractHandler(_linesToParse)
		{
			private Timezone _observance = null;

			@Override
			void Handle(String fullLine, String value, String key, String keyNormalCase)
			{
				// Any other BEGIN, such as BEGIN:VTIMEZONE, leaves _observance as it is.
				if (key.equals("BEGIN") && (value.equalsIgnoreCase("STANDARD") || value.equalsIgnoreCase("DAYLIGHT")))
				{
					_observance = new Timezone();
					_observances.add(_observance);
				}
				else if (key.equals("END"))
					_observance = null;
				else if (key.equals("TZID"))
					_TZID = new TextElement(value.trim());
				else if (_observance != null)
					_observance.HandleObservanceLine(key, value);
			}
		}.Parse();
	}

	private void HandleObservanceLine(String key, String value)
	{
		if (key.equals("DTSTART"))
			_dateTimeStart = new DateTimezone(value);
		else if (key.equals("TZOFFSETTO"))
		{
			String offset = value.trim();
			_isTZOffsetPositive = !offset.startsWith("-");
			// Appending 00 turns HHMM into HHMMSS, so the seconds field always exists. For
			// example, -0500 becomes 050000, which gives 18000000 ms with the negative flag.
			// +053045 becomes 05304500, and its first six digits give 19845000 ms.
			offset = offset.replaceAll("[+-]", "") + "00";
			_timeSpanTimezoneOffset = Integer.parseInt(offset.substring(0, 2)) * 3600000L + Integer.parseInt(offset.substring(2, 4)) * 60000L + Integer.parseInt(offset.substring(4, 6)) * 1000L;
		}
		else if (key.equals("RRULE"))
		{
			RRULE rrule = new RRULE(value);
			// Only the first BYMONTH entry and the first BYDAY entry are kept; UNTIL becomes the
			// end date, and no yearly onset after it counts.
			if (rrule.get_hasByMonth())
				_beginnMonth = rrule.get_byMonth().get(0);
			if (rrule.get_hasByWeekDays())
				_beginnWeekday = rrule.get_byWeekDays().get(0);
			if (rrule.get_hasUntil())
				_dateTimeEnd = new DateTimezone(rrule.get_dateUntil().toString());
		}
		else if (key.equals("RDATE"))
		{
			if (_RDATES == null)
				_RDATES = new ArrayList<DateRDATE>();
			// RDATE values are split on plain commas and parsed without the parameters of their
			// line.
			for (String date : StringUtils.GetLastIcalendarStyleValue(value).split(","))
				_RDATES.add(new DateRDATE(date));
		}
		else if (key.equals("COMMENT"))
			_comment = new TextElement(value);
	}

	/** @return the latest begin of this observance at or before the wall time, or Long.MIN_VALUE */
	private long GetLastOnset(long wallTime)
	{
		// Long.MIN_VALUE means no onset at or before wallTime; GetOffset therefore never prefers
		// this observance over one that has begun.
		long last = Long.MIN_VALUE;
		ArrayList<Long> onsets = new ArrayList<Long>();
		// DTSTART is always a candidate onset, so each observance needs a DTSTART line.
		long start = _dateTimeStart.get_wallTime();
		onsets.add(start);
		if (getHasRdates())
			for (DateRDATE rdate : _RDATES)
				onsets.add(rdate.get_wallTime());

		// For a yearly rule, the onsets in the wall time's year and in the year before are both
		// computed, so a time in January still finds the previous year's autumn onset.
		if (_beginnMonth != null)
		{
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTimeInMillis(wallTime);
			int thisYear = c.get(Calendar.YEAR);
			for (int year = thisYear - 1; year <= thisYear; year++)
			{
				c.setTimeInMillis(start);
				// Without BYDAY, the day of the month comes from DTSTART; with BYDAY, DateHelper
				// picks the matching weekday. c.set changes only year, month and day, so the time
				// of day stays that of DTSTART.
				int day = _beginnWeekday == null ? c.get(Calendar.DATE) : new DateHelper().FindDate(_beginnWeekday, year, _beginnMonth).getDate();
				c.set(year, _beginnMonth.GetValue(), day);
				long onset = c.getTimeInMillis();
				// A yearly onset counts only if it lies after DTSTART and, when UNTIL exists, not
				// after it.
				if (onset > start && (!get_hasEndDateSet() || onset <= _dateTimeEnd.get_wallTime()))
					onsets.add(onset);
			}
		}

		for (long onset : onsets)
		{
			// Keeps the largest onset that is not later than wallTime.
			if (onset <= wallTime && onset > last)
				last = onset;
		}
		return last;
	}

	/** @return the offset to UTC in milliseconds for a time written in this time zone */
	public long GetOffset(long wallTime)
	{
		// With no observances, the zone itself is used, and Parse never sets its offset, so the
		// result is 0. Otherwise the first observance is the fallback when none has begun.
		Timezone current = _observances.isEmpty() ? this : _observances.get(0);
		long currentOnset = Long.MIN_VALUE;
		for (Timezone observance : _observances)
		{
			long onset = observance.GetLastOnset(wallTime);
			// The strict > keeps the earlier observance in the list when two onsets are equal.
			if (onset > currentOnset)
			{
				currentOnset = onset;
				current = observance;
			}
		}
		// Applies the sign; for example, TZOFFSETTO -0500 returns -18000000.
		return current.get_isTZOffsetPositive() ? current.get_timeSpanTimezoneOffset() : -current.get_timeSpanTimezoneOffset();
	}

	public TextElement get_TZID()
	{
		return _TZID;
	}

	public boolean get_hasTZID()
	{
		return _TZID != null;
	}

	@Override
	public boolean get_hasEndDateSet()
	{
		return _dateTimeEnd != null;
	}

	@Override
	public long get_timeSpanTimezoneOffset()
	{
		return _timeSpanTimezoneOffset;
	}

	@Override
	public boolean get_isTZOffsetPositive()
	{
		return _isTZOffsetPositive;
	}

	@Override
	public Month get_beginnMonth()
	{
		return _beginnMonth;
	}

	@Override
	public DateTimezone get_dateTimeStart()
	{
		return _dateTimeStart;
	}

	@Override
	public DateTimezone get_dateTimeEnd()
	{
		return _dateTimeEnd;
	}

	@Override
	public WeekDayComplex get_beginnWeekday()
	{
		return _beginnWeekday;
	}

	@Override
	public TextElement get_comment()
	{
		return _comment;
	}

	@Override
	public boolean getHasComment()
	{
		return _comment != null;
	}

	@Override
	public ArrayList<DateRDATE> get_RDATES()
	{
		return _RDATES;
	}

	@Override
	public boolean getHasRdates()
	{
		return _RDATES != null;
	}

	@Override
	public void ReduceMemory()
	{
		// Only the buffered lines are dropped; Parse reads them, so it has to run before this.
		_linesToParse = null;
	}
}
