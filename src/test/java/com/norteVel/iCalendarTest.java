/*
 * Builds iCalendar objects from lists of lines and checks the appointments they yield, mostly as
 * the occurrences that iCalendarAccessHelper computes for the year 2013. parse wraps the given
 * lines in BEGIN:VCALENDAR, VERSION:2.0 and END:VCALENDAR. occurrences turns each found occurrence
 * into its title plus start and end in the chosen zone, so each test compares a single list of
 * strings. The cases cover RRULE intervals, BYDAY, BYSETPOS, UNTIL, EXDATE, RECURRENCE-ID
 * overrides, VTIMEZONE offsets, all-day events, broken lines, GEO and weekday order.
 */
package com.norteVel;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import org.junit.Test;

public class iCalendarTest {

	private static iCalendar parse(String... lines) {
		ArrayList<String> all = new ArrayList<String>(Arrays.asList("BEGIN:VCALENDAR", "VERSION:2.0"));
		all.addAll(Arrays.asList(lines));
		all.add("END:VCALENDAR");
		return new iCalendar(all);
	}

	/** the occurrences of 2013 as "title MMdd HH:mm-MMdd HH:mm" in the given zone */
	private static List<String> occurrences(iCalendar calendar, TimeZone zone) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("MMdd HH:mm");
		f.setTimeZone(zone);
		List<String> ret = new ArrayList<String>();
		// The window runs from the start of 2013 to the start of 2014, both parsed in the JVM's
		// default zone, not in the zone used for formatting.
		for (CalendarFilterResult<IAppointment> r : new iCalendarAccessHelper().GetAppointmentForDate(calendar.GetAppointments(),
				new SimpleDateFormat("yyyy").parse("2013"), new SimpleDateFormat("yyyy").parse("2014"), true)) {
			ret.add(((IAppointment)r.get_calendarObject()).get_title().get_text() + " " + f.format(r.get_occurrence().getStart()) + "-"
					+ f.format(r.get_occurrence().getEnd()));
		}
		return ret;
	}

	@Test
	public void recurringEventLeavesOutExdateAndMovesTheRecurrenceIdInstance() throws Exception {
		// COUNT=5 gives 0101 to 0105. EXDATE drops 0103, and the second VEVENT with the same UID
		// moves the 0104 instance to 15:00-16:00, leaving four occurrences.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:r", "DTSTART:20130101T090000Z", "DTEND:20130101T100000Z", "RRULE:FREQ=DAILY;COUNT=5",
				"EXDATE:20130103T090000Z", "SUMMARY:Daily\\, short", "END:VEVENT",
				"BEGIN:VEVENT", "UID:r", "RECURRENCE-ID:20130104T090000Z", "DTSTART:20130104T150000Z", "DTEND:20130104T160000Z", "END:VEVENT");
		assertEquals(Arrays.asList("Daily, short 0101 09:00-0101 10:00", "Daily, short 0102 09:00-0102 10:00",
				"Daily, short 0104 15:00-0104 16:00", "Daily, short 0105 09:00-0105 10:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void eachOfTwoRRulesAddsItsOccurrences() throws Exception {
		// DAILY;COUNT=2 gives 0110 and 0111, and MONTHLY;COUNT=2 gives 0110 and 0210; the shared
		// 0110 appears only once in the expected list.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:t", "DTSTART:20130110T090000Z", "DTEND:20130110T100000Z", "RRULE:FREQ=DAILY;COUNT=2",
				"RRULE:FREQ=MONTHLY;COUNT=2", "SUMMARY:Two", "END:VEVENT");
		assertEquals(Arrays.asList("Two 0110 09:00-0110 10:00", "Two 0111 09:00-0111 10:00", "Two 0210 09:00-0210 10:00"),
				occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void dailyRRuleWithByDayKeepsTheListedWeekdays() throws Exception {
		// 20130104 is a Friday, so COUNT=3 with BYDAY=MO,FR yields that Friday, Monday 0107 and
		// Friday 0111.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:d", "DTSTART:20130104T090000Z", "DTEND:20130104T100000Z", "RRULE:FREQ=DAILY;BYDAY=MO,FR;COUNT=3",
				"SUMMARY:MoFr", "END:VEVENT");
		assertEquals(Arrays.asList("MoFr 0104 09:00-0104 10:00", "MoFr 0107 09:00-0107 10:00", "MoFr 0111 09:00-0111 10:00"),
				occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void bySetPosCountsTheWeekdaysOfTheMonthBeforeUntil() throws Exception {
		// BYSETPOS=-1 picks the last weekday of each month: Thursday 0131, Thursday 0228 and
		// Friday 0329. April's last weekday falls after UNTIL 0415.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:l", "DTSTART:20130131T090000Z", "DTEND:20130131T100000Z",
				"RRULE:FREQ=MONTHLY;BYDAY=MO,TU,WE,TH,FR;BYSETPOS=-1;UNTIL=20130415T000000Z", "SUMMARY:Last", "END:VEVENT");
		assertEquals(Arrays.asList("Last 0131 09:00-0131 10:00", "Last 0228 09:00-0228 10:00", "Last 0329 09:00-0329 10:00"),
				occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void yearlyIntervalIsCountedFromTheStartYear() throws Exception {
		// Every second year from 2009 gives 2011, 2013 and so on, so 2013 is the only year in the
		// window.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:y", "DTSTART:20090315T090000Z", "DTEND:20090315T100000Z", "RRULE:FREQ=YEARLY;INTERVAL=2",
				"SUMMARY:Odd", "END:VEVENT");
		assertEquals(Arrays.asList("Odd 0315 09:00-0315 10:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void monthlyIntervalIsCountedFromTheStartMonth() throws Exception {
		// Five-month steps from 2009-11 reach 2013-03 and 2013-08; the next step, 2014-01, lies
		// past the window.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:m", "DTSTART:20091110T090000Z", "DTEND:20091110T100000Z", "RRULE:FREQ=MONTHLY;INTERVAL=5",
				"SUMMARY:Fifth", "END:VEVENT");
		assertEquals(Arrays.asList("Fifth 0310 09:00-0310 10:00", "Fifth 0810 09:00-0810 10:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void dailyIntervalIsCountedFromTheStartDay() throws Exception {
		// 0102 of 2013 is 1098 days after DTSTART, an even count, so the two-day steps hit 0102
		// and 0104. 0105 is an odd count and is skipped.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:o", "DTSTART:20091231T090000Z", "DTEND:20091231T100000Z", "RRULE:FREQ=DAILY;INTERVAL=2;UNTIL=20130105T090000Z",
				"SUMMARY:Other", "END:VEVENT");
		assertEquals(Arrays.asList("Other 0102 09:00-0102 10:00", "Other 0104 09:00-0104 10:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void weeklyIntervalIsCountedFromTheStartWeek() throws Exception {
		// The settings name 2013 as the year where occurrence calculation starts, while DTSTART
		// lies in 2012; the expected list still follows two-week steps counted from DTSTART.
		iCalendarSettings settings = new iCalendarSettings();
		settings.set_calcOccurrencesStartYear(2013);
		// Steps from Monday 20121203 fall on 1217, 1231 and 0114. 1231 lies before the 2013 window
		// and 0128 lies past UNTIL, which leaves only 0114.
		iCalendar calendar = new iCalendar(Arrays.asList("BEGIN:VCALENDAR", "VERSION:2.0", "BEGIN:VEVENT", "UID:w", "DTSTART:20121203T090000Z",
				"DTEND:20121203T100000Z", "RRULE:FREQ=WEEKLY;INTERVAL=2;BYDAY=MO;UNTIL=20130115T000000Z", "SUMMARY:Second", "END:VEVENT", "END:VCALENDAR"), settings);
		assertEquals(Arrays.asList("Second 0114 09:00-0114 10:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void untilDateIsTheLastOccurrence() throws Exception {
		// The date-only UNTIL counts as inclusive, so 0301, 0302 and 0303 all occur; the default
		// zone is used for formatting, as the expected 00:00 starts show.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:u", "DTSTART;VALUE=DATE:20130301", "DTEND;VALUE=DATE:20130302", "RRULE:FREQ=DAILY;UNTIL=20130303",
				"SUMMARY:Days", "END:VEVENT");
		assertEquals(Arrays.asList("Days 0301 00:00-0301 23:59", "Days 0302 00:00-0302 23:59", "Days 0303 00:00-0303 23:59"),
				occurrences(calendar, TimeZone.getDefault()));
	}

	@Test
	public void thisAndFutureOverrideLeavesTheNextOverridesOccurrence() throws Exception {
		// THISANDFUTURE at 0102 gives both 0102 and 0103 the New summary. The plain override at
		// 0104 moves that instance to 15:00 as Moved, and 0101 keeps Old.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:f", "DTSTART:20130101T090000Z", "DTEND:20130101T100000Z", "RRULE:FREQ=DAILY;COUNT=4",
				"SUMMARY:Old", "END:VEVENT",
				"BEGIN:VEVENT", "UID:f", "RECURRENCE-ID;RANGE=THISANDFUTURE:20130102T090000Z", "DTSTART:20130102T090000Z", "DTEND:20130102T100000Z",
				"SUMMARY:New", "END:VEVENT",
				"BEGIN:VEVENT", "UID:f", "RECURRENCE-ID:20130104T090000Z", "DTSTART:20130104T150000Z", "DTEND:20130104T160000Z", "SUMMARY:Moved", "END:VEVENT");
		assertEquals(Arrays.asList("Old 0101 09:00-0101 10:00", "New 0102 09:00-0102 10:00", "New 0103 09:00-0103 10:00",
				"Moved 0104 15:00-0104 16:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void tzidTimeIsConvertedThroughItsVTimezoneInWinterAndSummer() throws Exception {
		// Custom/Eastern is defined only by this VTIMEZONE. 08:00 in January, under STANDARD at
		// -0500, is 13:00 UTC; 08:00 in July, under DAYLIGHT at -0400, is 12:00 UTC, and PT30M
		// ends that event at 12:30. The second TZID is quoted and must resolve to the same zone.
		iCalendar calendar = parse("BEGIN:VTIMEZONE", "TZID:Custom/Eastern",
				"BEGIN:DAYLIGHT", "TZOFFSETFROM:-0500", "TZOFFSETTO:-0400", "DTSTART:19700308T020000", "RRULE:FREQ=YEARLY;BYMONTH=3;BYDAY=2SU", "END:DAYLIGHT",
				"BEGIN:STANDARD", "TZOFFSETFROM:-0400", "TZOFFSETTO:-0500", "DTSTART:19701101T020000", "RRULE:FREQ=YEARLY;BYMONTH=11;BYDAY=1SU", "END:STANDARD",
				"END:VTIMEZONE",
				"BEGIN:VEVENT", "UID:w", "DTSTART;TZID=Custom/Eastern:20130115T080000", "DTEND;TZID=Custom/Eastern:20130115T090000", "SUMMARY:Winter", "END:VEVENT",
				"BEGIN:VEVENT", "UID:s", "DTSTART;TZID=\"Custom/Eastern\":20130715T080000", "DURATION:PT30M", "SUMMARY:Summer", "END:VEVENT");
		assertEquals(Arrays.asList("Winter 0115 13:00-0115 14:00", "Summer 0715 12:00-0715 12:30"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void allDayEventLastsFromMidnightToTheEndOfItsLocalDay() throws Exception {
		// A DTEND on the following date ends the occurrence at 23:59 of its own day in the
		// expected output, not at the next midnight.
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:a", "DTSTART;VALUE=DATE:20130301", "DTEND;VALUE=DATE:20130302", "SUMMARY:Holiday", "END:VEVENT");
		assertTrue(calendar.GetAppointments().get(0).get_isAllDayEvent());
		assertEquals(Arrays.asList("Holiday 0301 00:00-0301 23:59"), occurrences(calendar, TimeZone.getDefault()));
	}

	@Test
	public void brokenLinesAreSkippedAndTheRestIsParsed() throws Exception {
		// NOT A PROPERTY and GARBAGE are dropped. The first event's DTSTART is not in the basic
		// format, so that event is still counted but has no start and yields no occurrence.
		iCalendar calendar = parse("NOT A PROPERTY", "BEGIN:VEVENT", "UID:b", "DTSTART:2013-02-01", "SUMMARY:Broken", "END:VEVENT",
				"BEGIN:VEVENT", "UID:g", "GARBAGE", "DTSTART:20130201T100000Z", "DTEND:20130201T110000Z", "SUMMARY:Good", "END:VEVENT");
		assertEquals(2, calendar.GetAppointmentCount());
		assertFalse(calendar.GetAppointments().get(0).get_hasDtStart());
		assertEquals(Arrays.asList("Good 0201 10:00-0201 11:00"), occurrences(calendar, TimeZone.getTimeZone("UTC")));
	}

	@Test
	public void geoPositionKeepsItsDecimalCoordinates() {
		iCalendar calendar = parse("BEGIN:VEVENT", "UID:g", "DTSTART:20130101T090000Z", "GEO:37.386013;-122.082932", "END:VEVENT");
		GEOPosition position = ((iCalendarBaseMainObject)calendar.GetAppointments().get(0)).get_geoPosition();
		// A delta of 0 requires the exact doubles parsed from the GEO text.
		assertEquals(37.386013, position.get_latitude(), 0);
		assertEquals(-122.082932, position.get_longitude(), 0);
	}

	/**
	 * The timeout fails the test if GetWeekdays does not return within ten seconds.
	 */
	@Test(timeout = 10000)
	public void weekdaysStartAtTheGivenDay() {
		// Starting from MONDAY, all seven weekdays come back in order, ending with SUNDAY.
		assertEquals(Arrays.asList(Weekday.MONDAY, Weekday.TUESDAY, Weekday.WEDNESDAY, Weekday.THURSDAY, Weekday.FRIDAY, Weekday.SATURDAY,
				Weekday.SUNDAY), new DateHelper().GetWeekdays(Weekday.MONDAY));
	}
}
