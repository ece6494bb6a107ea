/*
 * Builds a VTIMEZONE for a java time zone id by writing iCalendar text lines and parsing them with
 * VCalendarParser. GetTimezone scans the current year day by day for offset changes, narrows each
 * change to within a minute, and has AddObservance append a STANDARD or DAYLIGHT block with a
 * yearly rule. A zone with no change in that year gets one STANDARD block with a fixed offset.
 * Offset formats milliseconds as a signed hhmm string.
 */
package com.norbevik.helper.dates;

import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * VTIMEZONE definitions built from the time zone data java knows (the offsets and this year's transitions).
 */
public class TimezoneDefinitionHelper
{
	/**
	 * Milliseconds in one day, the step of the transition scan.
	 */
	private static final long Day = 24L * 3600 * 1000;

	/**
	 * @return the parsed VTIMEZONE for the id or null when the id is unknown
	 */
	public VTimezoneListContainer GetTimezone(String tzid)
	{
		TimeZone zone = iCalDateTimezoneHelper.tryGetTimezoneForID(tzid);
		if (zone == null)
		{
			return null;
		}
		// Four header lines; a list still holding exactly four lines after the scan means no
		// observance was added.
		List<String> lines = new ArrayList<String>(Arrays.asList("BEGIN:VCALENDAR", "VERSION:2.0", "BEGIN:VTIMEZONE", "TZID:" + tzid));
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		utc.clear();
		// January 1 of the current year, taken from the default-zone calendar, at 00:00 UTC.
		utc.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.JANUARY, 1);
		long yearStart = utc.getTimeInMillis();
		// 366 steps also cover a leap year; in a common year the last step reaches into the next
		// January.
		for (long day = yearStart; day < yearStart + 366 * Day; day += Day)
		{
			if (zone.getOffset(day) != zone.getOffset(day + Day))
			{
				long from = day, to = day + Day;
				// Binary search keeps from at the old offset and to at the new one until they are
				// at most one minute apart; a one-day window needs about 11 halvings (86400000 /
				// 60000 = 1440 minutes), and the onset is reported at to, up to a minute after the
				// real change.
				while (to - from > 60000)
				{
					long middle = (from + to) / 2;
					if (zone.getOffset(middle) == zone.getOffset(day)) from = middle; else to = middle;
				}
				AddObservance(lines, zone.getOffset(day), zone.getOffset(to), to);
			}
		}
		// No transition was found this year.
		if (lines.size() == 4)
		{
			// Equal from and to offsets, taken at the year start, describe a zone without daylight
			// saving.
			lines.addAll(Arrays.asList("BEGIN:STANDARD", "DTSTART:19700101T000000", "TZOFFSETFROM:" + Offset(zone.getOffset(yearStart)),
					"TZOFFSETTO:" + Offset(zone.getOffset(yearStart)), "END:STANDARD"));
		}
		lines.addAll(Arrays.asList("END:VTIMEZONE", "END:VCALENDAR"));
		VCalendarParser parser = new VCalendarParser();
		parser.Parse(lines);
		return ParserAccessHelper.ExtractAllTimezones(parser.GetParsedVCalendars());
	}

	/**
	 * An observance starting at the transition, repeating yearly on the same weekday position of the month
	 */
	private static void AddObservance(List<String> lines, int offsetFrom, int offsetTo, long transition)
	{
		// Adding the offset in force before the change to the UTC instant and reading the fields
		// in UTC gives the local wall time of the transition; for example, a change at 01:00 UTC
		// from offset +01:00 reads as 02:00.
		Calendar wall = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		wall.setTimeInMillis(transition + offsetFrom);
		int dayOfMonth = wall.get(Calendar.DAY_OF_MONTH);
		// A day within the last seven of the month becomes -1 (the last such weekday); otherwise
		// it counts from the month start. Day 31 of a 31-day month gives -1, and day 10 gives (10
		// - 1) / 7 + 1 = 2.
		int position = dayOfMonth > wall.getActualMaximum(Calendar.DAY_OF_MONTH) - 7 ? -1 : (dayOfMonth - 1) / 7 + 1;
		// DAY_OF_WEEK is 1 for Sunday, so index 0 is SU.
		String weekDay = new String[]{"SU", "MO", "TU", "WE", "TH", "FR", "SA"}[wall.get(Calendar.DAY_OF_WEEK) - 1];
		// A change that raises the offset is treated as daylight time.
		String type = offsetTo > offsetFrom ? "DAYLIGHT" : "STANDARD";
		// DTSTART is anchored in 1970 with the transition's wall month, day, hour and minute; the
		// seconds are always 00.
		lines.addAll(Arrays.asList("BEGIN:" + type,
				String.format(Locale.US, "DTSTART:1970%02d%02dT%02d%02d00", wall.get(Calendar.MONTH) + 1, dayOfMonth,
						wall.get(Calendar.HOUR_OF_DAY), wall.get(Calendar.MINUTE)),
				"RRULE:FREQ=YEARLY;BYMONTH=" + (wall.get(Calendar.MONTH) + 1) + ";BYDAY=" + position + weekDay,
				"TZOFFSETFROM:" + Offset(offsetFrom), "TZOFFSETTO:" + Offset(offsetTo), "END:" + type));
	}

	private static String Offset(int millis)
	{
		// For example, -16200000 ms is 270 minutes, which is formatted as "-0430".
		int minutes = Math.abs(millis) / 60000;
		return String.format(Locale.US, "%s%02d%02d", millis < 0 ? "-" : "+", minutes / 60, minutes % 60);
	}
}
