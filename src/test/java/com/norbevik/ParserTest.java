/*
 * Parses iCalendar text through ParserTestBase's parse helper and checks the containers it builds.
 * The checks cover unescaped property values, attendee parameters, alarms, experimental and
 * unrecognized lines, a to-do's status, DTSTART and DTEND converted to UTC, and a URN written back
 * out. Times are compared as epoch milliseconds from Date.UTC, whose year counts from 1900 and
 * whose month counts from 0, so (126, 6, 10) means day 10 of July in year 2026.
 */
package com.norbevik;

import com.norbevik.attendee.iCalAttendee;
import com.norbevik.datehelper.iCalDate;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.PartStatEnum;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.enumerations.elements.ElementTypeParam;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.helper.dates.DateTimezoneHelper;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.params.PartStatParam;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.rfchelper.URNParserRfc2141;
import com.norbevik.status.StatusEnum;
import com.norbevik.status.iCalStatus;
import com.norbevik.summary.iCalSummary;
import com.norbevik.unrecognized.iCalUnrecognized;
import com.valretor.StringUtilsNew;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ParserTest extends ParserTestBase
{
    @Test
    public void parsesEventsTodoAlarmsZonesAndUnknownLines()
    {
        // Two VEVENTs and one VTODO. Only the two VEVENTs are counted as events below, and the
        // VALARM belongs to the first one.
        VCalendarListContainer calendars = parse(BERLIN
                + "BEGIN:VEVENT\nUID:e1\nDTSTART;TZID=Europe/Berlin:20260710T100000\nDTEND;TZID=Europe/Berlin:20261210T110000\n"
                + "SUMMARY:Team\\, weekly\nDESCRIPTION:Line one\\nline two\nATTENDEE;CN=Ann;PARTSTAT=ACCEPTED:mailto:ann@example.com\n"
                + "ATTENDEE;CN=Bob:mailto:bob@example.com\nX-BIRTHDATE;VALUE=DATE-TIME:19800101T000000\nFOO-BAR:kept\n"
                + "BEGIN:VALARM\nACTION:DISPLAY\nTRIGGER:-PT15M\nDESCRIPTION:Reminder\nEND:VALARM\nEND:VEVENT\n"
                + "BEGIN:VEVENT\nUID:e2\nDTSTART;VALUE=DATE:20260101\nSUMMARY:New year\nEND:VEVENT\n"
                + "BEGIN:VTODO\nUID:t1\nSUMMARY:Todo\nSTATUS:NEEDS-ACTION\nEND:VTODO\n");
        List<VEventContainer> events = ParserAccessHelper.ExtractAllVEvents(calendars);
        assertEquals(2, events.size());
        VEventContainer meeting = events.get(0);
        // The ICS text holds a backslash before the comma, and the parser turns it into a plain
        // comma.
        assertEquals("Team, weekly", first(meeting, ElementTypeChilds.Summary, iCalSummary.class).getSummary());
        // The Java literal's \\n puts a backslash-n into the ICS, which is unescaped to a line
        // break.
        assertTrue(first(meeting, ElementTypeChilds.Description, iCalDescription.class).getDescription().contains("one\nline"));
        assertEquals(1, ParserDetailsAccessHelper.getMainVEventAlarmNumber(meeting));
        List<iCalAttendee> attendees = meeting.getElements(ElementTypeChilds.Attendee, iCalAttendee.class);
        assertEquals(2, attendees.size());
        // Only Ann's ATTENDEE line carries PARTSTAT, and it must parse to ACCEPTED.
        assertEquals(PartStatEnum.ACCEPTED, first(attendees.get(0).getParams(), ElementTypeParam.PartStat, PartStatParam.class).getValue());
        iCalXperimental birthday = first(meeting, ElemenTypeUniversal.Xperimental, iCalXperimental.class);
        // The key keeps the property's parameters, while the value is the text after the colon.
        assertEquals("X-BIRTHDATE;VALUE=DATE-TIME", birthday.getKey());
        assertEquals("19800101T000000", birthday.getValue());
        // A line whose name is not known is kept whole, name and value together.
        assertEquals("FOO-BAR:kept", first(meeting, ElemenTypeUniversal.Unrecognized, iCalUnrecognized.class).getValue());
        // summer time in Berlin is UTC+2, winter time UTC+1
        assertEquals(Date.UTC(126, 6, 10, 8, 0, 0), utc(calendars, first(meeting, ElementTypeChilds.DtStart, iCalDtStart.class)).getTime());
        // The DTEND at 11:00 local in December gives 10:00 UTC, one hour earlier, while the July
        // DTSTART at 10:00 local became 08:00 UTC, two hours earlier.
        assertEquals(Date.UTC(126, 11, 10, 10, 0, 0), utc(calendars, first(meeting, ElementTypeChilds.DtEnd, iCalDate.class)).getTime());
        iCalDtStart allDay = first(events.get(1), ElementTypeChilds.DtStart, iCalDtStart.class);
        // VALUE=DATE makes the value date-only, and it is compared as UTC midnight below.
        assertTrue(allDay.getParsedDate().isDateOnly());
        assertEquals(Date.UTC(126, 0, 1, 0, 0, 0), utc(calendars, allDay).getTime());
        // The enum spells the hyphen in NEEDS-ACTION as Minus.
        assertEquals(StatusEnum.NEEDSMinusACTION, ((iCalStatus) ParserAccessHelper.ExtractAllVTodos(calendars).get(0)
                .GetIterator(ElementTypeChilds.Status).next(iCalStatus.class)).getValue());
    }

    @Test
    public void usesJavaZoneDataForTzidWithoutVTimezone()
    {
        // No VTIMEZONE comes before this event, so the offsets for America/New_York must come from
        // Java's zone data.
        VCalendarListContainer calendars = parse("BEGIN:VEVENT\nUID:n1\nDTSTART;TZID=America/New_York:20260701T100000\n"
                + "DTEND;TZID=America/New_York:20261201T100000\nEND:VEVENT\n");
        VEventContainer event = ParserAccessHelper.ExtractAllVEvents(calendars).get(0);
        // 10:00 at UTC-4 in July is 14:00 UTC; the December DTEND at UTC-5 is 15:00 UTC.
        assertEquals(Date.UTC(126, 6, 1, 14, 0, 0), utc(calendars, first(event, ElementTypeChilds.DtStart, iCalDate.class)).getTime());
        assertEquals(Date.UTC(126, 11, 1, 15, 0, 0), utc(calendars, first(event, ElementTypeChilds.DtEnd, iCalDate.class)).getTime());
    }

    @Test
    public void urnKeepsIdentifierAndSpecificString()
    {
        URNParserRfc2141 parser = new URNParserRfc2141();
        // The URN written back must equal the input exactly, with identifier and specific string
        // unchanged.
        parser.TryParseURN("urn:isbn:0451450523");
        assertEquals("urn:isbn:0451450523", parser.getParsedUrn().tovCardOriCalendarString());
    }
}
