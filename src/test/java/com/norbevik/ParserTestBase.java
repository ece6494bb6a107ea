/*
 * Shared helpers for the parser tests. Each test runs with the JVM default zone set to UTC.
 * Subclasses call parse to wrap VCALENDAR body text in a fixed header and footer, then pass the
 * result to first or utc to read back typed elements and UTC instants. The BERLIN block can be put
 * in front of the body so that TZID references resolve in the same parse.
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

public abstract class ParserTestBase
{
    /**
     * A VTIMEZONE for Europe/Berlin: standard time at +0100 from the last Sunday of October, and
     * daylight time at +0200 from the last Sunday of March. It ends in a newline so it can be
     * joined directly before a VEVENT.
     */
    static final String BERLIN = "BEGIN:VTIMEZONE\nTZID:Europe/Berlin\nBEGIN:STANDARD\nDTSTART:19701025T030000\n"
            + "RRULE:FREQ=YEARLY;BYMONTH=10;BYDAY=-1SU\nTZOFFSETFROM:+0200\nTZOFFSETTO:+0100\nEND:STANDARD\nBEGIN:DAYLIGHT\n"
            + "DTSTART:19700329T020000\nRRULE:FREQ=YEARLY;BYMONTH=3;BYDAY=-1SU\nTZOFFSETFROM:+0100\nTZOFFSETTO:+0200\nEND:DAYLIGHT\nEND:VTIMEZONE\n";

    private TimeZone deviceZone;

    @Before
    public void utc()
    {
        // The previous default zone is saved so that restore can put it back; otherwise the UTC
        // default would stay in place for later test classes running in the same JVM.
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore()
    {
        TimeZone.setDefault(deviceZone);
    }

    static VCalendarListContainer parse(String calendar)
    {
        VCalendarParser parser = new VCalendarParser();
        // Each body line must end in a newline, because the body is joined directly to the header
        // and to END:VCALENDAR.
        parser.Parse(StringUtilsNew.SplitByNewLine("BEGIN:VCALENDAR\nVERSION:2.0\nPRODID:-//test//EN\n" + calendar + "END:VCALENDAR"));
        return parser.GetParsedVCalendars();
    }

    static <T> T first(com.norbevik.container.ParserElementsContainer event, com.norbevik.interfaces.IElementType type, Class<T> c)
    {
        List<T> all = event.getElements(type, (Class) c);
        // Returns null instead of throwing when the container has no element of the requested
        // type, so tests can assert that an element is absent.
        return all.isEmpty() ? null : all.get(0);
    }

    static Date utc(VCalendarListContainer calendars, iCalDate date)
    {
        // Timezones are collected from every VTIMEZONE in the parsed calendars, so a TZID date is
        // converted with the definition that was passed in the same parse call.
        return DateTimezoneHelper.CalculateVariousDates(date, ParserAccessHelper.ExtractAllTimezones(calendars)).getUtcDate();
    }
}
