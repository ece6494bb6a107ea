package com.norteVel;

import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of all date values. Parses "[TZID=...;VALUE=DATE:]20200101[T100000[Z]]" and gives the
 * time as device-local Date: UTC (Z), date only and floating values are kept as written, a TZID
 * is looked up in the VTIMEZONEs of the calendar, else in the time zones of Java.
 */
public class DateBase implements ICanReduceMemory
{
	/**
	 * yyyyMMdd, optionally THHmmss and a trailing Z. Nothing else matches, so fractional seconds
	 * are refused.
	 */
	private static final Pattern DatePattern = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})(T(\\d{2})(\\d{2})(\\d{2})(Z?))?");

	private String _valueToParse = null;
	/** The date and time as written, counted as if it were UTC */
	private long _wallTime = 0;
	private boolean _isUTC = false;
	private boolean _isDateOnly = false;
	private TextElement _TZID = null;
	private ArrayList<Timezone> _timezones = null;
	private long _changeDateValue = 0;
	private boolean _dateHasBeenChanged = false;
	private Long _utcTime = null;

	public DateBase(String valueToParse)
	{
		_valueToParse = valueToParse;
		// The value follows the last colon. With no colon the whole text is the value and there
		// are no parameters.
		int colon = valueToParse.lastIndexOf(':');
		for (String param : valueToParse.substring(0, Math.max(colon, 0)).split(";"))
		{
			if (param.toUpperCase().startsWith("TZID="))
				_TZID = new TextElement(param.substring(5).replace("\"", ""));
			else if (param.equalsIgnoreCase("VALUE=DATE"))
				_isDateOnly = true;
		}

		Matcher m = DatePattern.matcher(valueToParse.substring(colon + 1).trim().toUpperCase());
		if (!m.matches())
			throw new IllegalArgumentException("Not an iCalendar date: " + valueToParse);

		// Cleared UTC calendar, so _wallTime has no zone offset and zero milliseconds.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		if (m.group(4) == null)
			_isDateOnly = true;
		else
		{
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(5)));
			c.set(Calendar.MINUTE, Integer.parseInt(m.group(6)));
			c.set(Calendar.SECOND, Integer.parseInt(m.group(7)));
			// Group 8 always takes part because of Z?, so it is empty rather than null without a
			// Z.
			_isUTC = m.group(8).length() > 0;
		}
		_wallTime = c.getTimeInMillis();
	}

	long get_wallTime()
	{
		return _wallTime;
	}

	/** @return the written date and time in the given zone */
	private long GetTimeInZone(TimeZone zone)
	{
		Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		wall.setTimeInMillis(_wallTime);
		Calendar c = Calendar.getInstance(zone);
		c.clear();
		c.set(wall.get(Calendar.YEAR), wall.get(Calendar.MONTH), wall.get(Calendar.DATE), wall.get(Calendar.HOUR_OF_DAY), wall.get(Calendar.MINUTE), wall.get(Calendar.SECOND));
		return c.getTimeInMillis();
	}

	/**
	 * Tries UTC, then the calendar's VTIMEZONE, then Java's zone of that ID, and falls back to the
	 * device zone. Date-only values ignore the TZID. Cached until the TZID or the time zones
	 * change.
	 */
	private long GetUtcTime()
	{
		if (_utcTime == null)
		{
			if (_isUTC)
				_utcTime = _wallTime;
			else if (!_isDateOnly && get_hasTZIDSet())
			{
				String tzid = get_TZID().get_text();
				if (get_AreTimezoneInformationsAvailable())
				{
					for (Timezone timezone : _timezones)
					{
						// No break, so with several VTIMEZONEs of one TZID the last one decides.
						// The offset is read at the wall time taken as UTC.
						if (timezone.get_hasTZID() && timezone.get_TZID().get_text().equals(tzid))
							_utcTime = _wallTime - timezone.GetOffset(_wallTime);
					}
				}
				if (_utcTime == null && Arrays.asList(TimeZone.getAvailableIDs()).contains(tzid))
					_utcTime = GetTimeInZone(TimeZone.getTimeZone(tzid));
			}
			if (_utcTime == null)
				_utcTime = GetTimeInZone(TimeZone.getDefault());
		}
		return _utcTime;
	}

	public Date get_dateLocal()
	{
		return new Date(GetUtcTime() + _changeDateValue);
	}

	public long getDateLocalMillisec()
	{
		return get_dateLocal().getTime();
	}

	/** @return the date and time as written, read as device-local time */
	public Date get_dateOriginal()
	{
		return new Date(GetTimeInZone(TimeZone.getDefault()));
	}

	public String get_dateUtcAsICalendarDateString()
	{
		Date date = get_dateLocal();
		return StringUtilsNew.DateToiCalendarDateStringUTC(_isDateOnly ? date : new Date(date.getTime() - new DateHelper().GetLocalOffsetFromUTCIncludeSummertime(date.getTime())), _isDateOnly);
	}

	public boolean get_hasBeenDefinedAsDateOnly()
	{
		return _isDateOnly;
	}

	public boolean get_hasBeenDefinedAsUTC()
	{
		return _isUTC;
	}

	public TextElement get_TZID()
	{
		return _TZID;
	}

	public boolean get_hasTZIDSet()
	{
		return _TZID != null;
	}

	/** A TZID defined elsewhere (the calendar, the parent object): applies only to floating times */
	public void set_TZIDWhichIsNotDefinedAtTheDateString(TextElement tzid)
	{
		// UTC values and values with their own TZID keep it; the cached time is reset so the new
		// zone is used.
		if (!get_hasTZIDSet() && !_isUTC)
		{
			_TZID = tzid;
			_utcTime = null;
		}
	}

	public void set_timezones(ArrayList<Timezone> timezones)
	{
		_timezones = timezones;
		_utcTime = null;
	}

	public ArrayList<Timezone> getAppliedTimeZones()
	{
		return _timezones;
	}

	public boolean get_AreTimezoneInformationsAvailable()
	{
		return _timezones != null && _timezones.size() > 0;
	}

	/** Shifts the date by the given milliseconds (e.g. DTSTART + DURATION) */
	public void set_changeDateValue(long changeDateValue)
	{
		_changeDateValue = changeDateValue;
		_dateHasBeenChanged = true;
	}

	public long get_changeDateValue()
	{
		return _changeDateValue;
	}

	public boolean get_dateHasBeenChanged()
	{
		return _dateHasBeenChanged;
	}

	@Override
	public void ReduceMemory()
	{
		// Computes the cached time before the time zones are dropped, so later reads keep the
		// value worked out with them.
		GetUtcTime();
		_timezones = null;
	}

	@Override
	public boolean equals(Object o)
	{
		// Compares instants including the date change, so two values written differently but
		// naming the same instant are equal.
		return o instanceof DateBase && ((DateBase)o).get_dateLocal().getTime() == get_dateLocal().getTime();
	}

	@Override
	public int hashCode()
	{
		return get_dateLocal().hashCode();
	}

	/** @return the parsed value, so a date can be cloned with new DateBase(date.toString()) */
	@Override
	public String toString()
	{
		return _valueToParse;
	}
}
