/*
 * Checks recurrence expansion. expand runs a bare UTC start and RRULE through
 * CalculateOccurrences, and format renders each occurrence's UTC time as yyyyMMdd'T'HHmm for
 * comparison. One test expands a parsed Berlin event that has an EXDATE, an RDATE and an
 * overriding child. The other checks monthly, yearly, weekly and daily rules, including skipped
 * invalid days and set positions.
 */
package com.norbevik;

import com.norbevik.helper.occurrences.CalculateOccurrences;
import com.norbevik.helper.occurrences.CalculatedOccurrence;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.version.VersionEnum;
import com.norbevik.datehelper.DateHelper;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class OccurrencesTest extends ParserTestBase
{
    private static List<String> format(List<CalculatedOccurrence> occurrences)
    {
        // Minutes precision and a fixed UTC zone keep the output independent of the JVM's default
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<String> result = new ArrayList<String>();
        for (CalculatedOccurrence occurrence : occurrences)
        {
            result.add(format.format(occurrence.getUtcOccurrence()));
        }
        return result;
    }

    private static String expand(String start, String rrule)
    {
        Date startUtc = DateHelper.convertFromString(start).getDate();
        // The window runs from the start to Date.UTC(135, …), far past every rule's end, so COUNT
        // or UNTIL ends each series rather than the window.
        return format(CalculateOccurrences.CalcualteUtcDateOccurrences(startUtc, true, null, rrule, VersionEnum.TwoZero, null, null, null,
                startUtc, new Date(Date.UTC(135, 0, 1, 0, 0, 0))).getOccurrences()).toString();
    }

    @Test
    public void expandsRecurringEventWithRDateExDateAndOverride()
    {
        VCalendarListContainer calendars = parse(BERLIN
                + "BEGIN:VEVENT\nUID:r1\nDTSTART;TZID=Europe/Berlin:20260105T100000\nRRULE:FREQ=WEEKLY;BYDAY=MO,WE;COUNT=5\n"
                + "EXDATE;TZID=Europe/Berlin:20260112T100000\nRDATE:20260130T090000Z\nEND:VEVENT\n"
                + "BEGIN:VEVENT\nUID:r1\nRECURRENCE-ID;TZID=Europe/Berlin:20260107T100000\nDTSTART;TZID=Europe/Berlin:20260107T160000\nEND:VEVENT\n");
        List<VEventContainer> events = ParserAccessHelper.ExtractAllVEvents(calendars);
        // The RECURRENCE-ID child shares UID r1, so it is merged into the master instead of
        // counted as a second event.
        assertEquals(1, events.size());
        List<CalculatedOccurrence> occurrences = CalculateOccurrences.CalcualteUtcDateOccurrences(events.get(0),
                ParserAccessHelper.ExtractAllTimezones(calendars), new Date(Date.UTC(126, 0, 6, 0, 0, 0)), new Date(Date.UTC(126, 1, 1, 0, 0, 0))).getOccurrences();
        // Berlin is UTC+1 in winter, so 10:00 local is 09:00 UTC. COUNT=5 on MO,WE gives the 5th,
        // 7th, 12th, 14th and 19th. The 5th falls before the window, and the 12th is removed by
        // EXDATE. The 7th moves to 16:00 local, which is 15:00 UTC. RDATE adds the 30th.
        assertEquals(Arrays.asList("20260107T1500", "20260114T0900", "20260119T0900", "20260130T0900"), format(occurrences));
        // The first occurrence is the one the child overrides.
        assertEquals(CalculatedOccurrence.OccurrenceType.RRuleAdaptedByChild, occurrences.get(0).getType());
    }

    @Test
    public void appliesRecurrenceRules()
    {
        // -1FR is the last Friday of each month.
        assertEquals("[20260130T0900, 20260227T0900, 20260327T0900]", expand("20260130T090000Z", "RRULE:FREQ=MONTHLY;BYDAY=-1FR;COUNT=3"));
        assertEquals("[20260113T0900, 20260210T0900]", expand("20260113T090000Z", "RRULE:FREQ=MONTHLY;BYDAY=2TU;COUNT=2"));
        // INTERVAL=2 steps every other month; July's 15th is past UNTIL, so the series stops after
        // May.
        assertEquals("[20260115T0900, 20260315T0900, 20260515T0900]",
                expand("20260115T090000Z", "RRULE:FREQ=MONTHLY;INTERVAL=2;BYMONTHDAY=15;UNTIL=20260601T000000Z"));
        // February has no 31st, so that month is skipped rather than clamped.
        assertEquals("[20260131T0900, 20260331T0900]", expand("20260131T090000Z", "RRULE:FREQ=MONTHLY;COUNT=2"));
        // A 29 February start only recurs in leap years, four years on.
        assertEquals("[20240229T0900, 20280229T0900]", expand("20240229T090000Z", "RRULE:FREQ=YEARLY;COUNT=2"));
        // INTERVAL=2 skips the middle week, so Tuesday and Thursday repeat two weeks later.
        assertEquals("[20260106T0900, 20260108T0900, 20260120T0900, 20260122T0900]",
                expand("20260106T090000Z", "RRULE:FREQ=WEEKLY;INTERVAL=2;BYDAY=TU,TH;COUNT=4"));
        // UNTIL is inclusive: the occurrence that lands exactly on it is kept.
        assertEquals("[20260101T0900, 20260102T0900, 20260103T0900]", expand("20260101T090000Z", "RRULE:FREQ=DAILY;UNTIL=20260103T090000Z"));
        // BYSETPOS=-1 keeps only the last October Friday of each year.
        assertEquals("[20251031T0900, 20261030T0900]", expand("20251031T090000Z", "RRULE:FREQ=YEARLY;BYMONTH=10;BYDAY=FR;BYSETPOS=-1;COUNT=2"));
    }
}
