/*
 * Checks writing and parser recovery. A calendar with an escaped description, recurrence,
 * exclusions, an attendee, custom properties and an alarm is written to text, the text is parsed
 * again, and the second write must match the first exactly. A second test parses an event with an
 * unparseable DTSTART, followed by one that never ends, and checks that both events and their
 * summaries still come out.
 */
package com.norbevik;

import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.helper.parser.ParserAccessHelper;
import com.norbevik.parser.VCalendarParser;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.summary.iCalSummary;
import com.valretor.StringUtilsNew;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WriteTest extends ParserTestBase
{
    @Test
    public void writesCalendarThatParsesToTheSameContent()
    {
        String text = "Notes; with a comma, a \"quote\" and a long line that must be folded when written back to text\nsecond line";
        // The description is escaped before insertion: semicolon, comma and newline become \;, \,
        // and \n, so the reparsed description must equal the raw text. The double quote is left as
        // it is.
        VCalendarListContainer calendars = parse(BERLIN + "BEGIN:VEVENT\nUID:w1\nDTSTART;TZID=Europe/Berlin:20260105T100000\n"
                + "DTEND;VALUE=DATE:20260106\nRRULE:FREQ=WEEKLY;BYDAY=MO,WE;UNTIL=20260301T000000Z\nEXDATE:20260112T090000Z,20260114T090000Z\n"
                + "DESCRIPTION:" + text.replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n") + "\nLOCATION:Room 1\nDURATION:PT1H\n"
                + "ATTENDEE;CN=Ann;ROLE=OPT-PARTICIPANT:mailto:ann@example.com\nX-ETAG-MISARIO:abc\nFOO-BAR:kept\n"
                + "BEGIN:VALARM\nACTION:DISPLAY\nTRIGGER;RELATED=END:-PT15M\nEND:VALARM\nEND:VEVENT\n");
        String written = calendars.toString();
        // Written lines are separated by CRLF, and each must fit in 75 characters, which forces
        // the long description to be folded.
        for (String line : written.split("\r\n"))
        {
            assertTrue(line, line.length() <= 75);
        }
        VCalendarParser parser = new VCalendarParser();
        parser.Parse(StringUtilsNew.SplitByNewLine(written));
        VCalendarListContainer reparsed = parser.GetParsedVCalendars();
        // Comparing two writes, rather than the input with the output, lets the writer reorder or
        // normalise properties while still requiring a stable round trip.
        assertEquals(written, reparsed.toString());
        VEventContainer event = ParserAccessHelper.ExtractAllVEvents(reparsed).get(0);
        assertEquals(text, first(event, ElementTypeChilds.Description, iCalDescription.class).getDescription());
        // Fragments that must survive the write, including the unknown and X- properties and the
        // VTIMEZONE subcomponents. Only the start of RRULE is checked, so the order of its parts
        // is left open.
        for (String kept : new String[]{"RRULE:FREQ=WEEKLY;", "EXDATE:20260112T090000Z,20260114T090000Z", "DURATION:PT1H", "X-ETAG-MISARIO:abc",
                "FOO-BAR:kept", "TRIGGER;RELATED=END:-PT15M", "TZID=Europe/Berlin", "BEGIN:DAYLIGHT"})
        {
            assertTrue(kept, written.contains(kept));
        }
    }

    @Test
    public void keepsParsingAfterBrokenLineAndMissingEnd()
    {
        List<VEventContainer> events = ParserAccessHelper.ExtractAllVEvents(parse(
                "BEGIN:VEVENT\nUID:b1\nDTSTART:not a date\nSUMMARY:Broken start\nEND:VEVENT\nBEGIN:VEVENT\nUID:b2\nSUMMARY:No end\n"));
        assertEquals(2, events.size());
        assertFalse(events.get(0).HasElement(ElementTypeChilds.DtStart));
        assertEquals("Broken start", first(events.get(0), ElementTypeChilds.Summary, iCalSummary.class).getSummary());
        assertEquals("No end", first(events.get(1), ElementTypeChilds.Summary, iCalSummary.class).getSummary());
        // The second event has no DTSTART at all, so nothing is found whatever class is passed,
        // and first returns null.
        assertNull(first(events.get(1), ElementTypeChilds.DtStart, iCalSummary.class));
    }
}
