/*
 * Top-level parser for BEGIN:VCALENDAR blocks. It hands nested VEVENT, VTIMEZONE and VTODO blocks
 * to sub-parsers and gathers every calendar in one list container. Parse strips a leading byte
 * order mark, publishes a start notification, then calls the base parser repeatedly until the
 * lines before the last are consumed or a pass makes no progress, and finally publishes the event
 * count. Post-processing finds the version from parsed VERSION elements, or falls back to a
 * default. It then processes the cached sub-parsers with that version, runs the after-parser
 * steps, and passes the last calendar to the X-WR-TIMEZONE helper.
 */
package com.norbevik.parser;

import com.lantelin.ListHelper;
import com.norbevik.afterparser.vCalendarAfterParserHelper;
import com.norbevik.container.IIterator;
import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.enumerations.elements.ElementTypeVCalendar;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.helper.parser.StatisticsHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.logger.ParserLogger;
import com.norbevik.notifications.FinishedParsingNotify;
import com.norbevik.notifications.ParserNotificationPublisher;
import com.norbevik.notifications.StartingParsingNotify;
import com.norbevik.parser.parentcontainer.VCalendarContainer;
import com.norbevik.parser.parentcontainer.VCalendarListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VCalendarParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;
import com.norbevik.version.VersionEnum;
import com.norbevik.version.iCalVersion;
import com.norbevik.xwrtimezone.XWRTimezoneHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Object to Parse vCalendar data.
 * 
 * @depend - - - VTimeZoneParser
 */
public class VCalendarParser extends ConfigSupportSubElementListParser<VCalendarContainer, VCalendarListContainer> {
    /**
     * Shared by every pass of Parse, so calendars accumulate across calls on the same instance.
     */
    private final VCalendarListContainer vCalendarListContainer;

    public VCalendarParser() {
        this(null);
    }

    public VCalendarParser(ParserConfiguration parserConfig) {
        // The double-brace anonymous subclass fills the list of sub-parser classes for blocks
        // nested in a calendar when it is constructed.
        super("BEGIN:VCALENDAR", "END:VCALENDAR", new ArrayList<Class<? extends SubElementListParser>>() {
            {
                add(VEventParser.class);
                add(VTimeZoneParser.class);
                add(VTodoParser.class);
            }
        }, new VCalendarParserGenerator(getExtracterParserConfiguration(parserConfig, getParserType())),
                VCalendarContainer.class, parserConfig);
        this.vCalendarListContainer = new VCalendarListContainer();
    }

    @Override
    protected void AfterParserPostProcessing(List<String> calendarData) {
        IElementVersion version = GetVersion();
        if (version == null) {
            ParserLogger.Warning("Could not find a version at the analzed calendar data! Applying fallback!");
            // Without a VERSION element, the default version is used so that the cached
            // sub-parsers can still be processed.
            version = VersionEnum.TwoZero.defaultVersionFallbackIfNotDefined();
        }
        // Cached sub-parsers are processed only here, once a version is known, and before the
        // after-parser steps and time zone handling.
        ProcessCachedParsersWithVersion(version);
        new vCalendarAfterParserHelper().ApplyAfterParserSteps(vCalendarListContainer);
        HandleDefaultTimezone();
    }

    private void HandleDefaultTimezone() {
        try {
            // Only the most recently added calendar is handled. Any exception from the lookup, the
            // cast or the helper is logged and not rethrown.
            VCalendarContainer tmpContainer = (VCalendarContainer) vCalendarListContainer.TryGetLastElement(ParentContainerType.VCalendar);
            XWRTimezoneHelper.propagateXWRTimezone(tmpContainer);
        } catch (Exception e) {
            ParserLogger.Log(e, "Error handling x-wr-timezone");
        }
    }

    @Override
    public int Parse(List<String> calendar) {
        // Runs before the empty check and replaces the first line in place, so the list passed in
        // must be modifiable.
        RemoveBOMFromFirstLine(calendar);

        int recentlyParsed = 0;
        if (ListHelper.HasValues(calendar) == false) {
            return recentlyParsed;
        }

        ParserNotificationPublisher.PUBLISH.publishNotification(new StartingParsingNotify(calendar.size()));

        // Parsing continues while fewer lines than the index of the last line are consumed.
        // Example: with 10 lines, the loop runs while the offset is below 9.
        int endBeforeLastPosition = calendar.size() - 1;
        while (recentlyParsed < endBeforeLastPosition) {
            // Each pass parses the remaining sublist, and its result is counted from the start of
            // that sublist, so it is added to the running offset. Example: with 10 lines, passes
            // returning 5 and then 4 give offsets 5 and 9, and the loop ends.
            int pos = super.Parse(calendar.subList(recentlyParsed, calendar.size()));
            // True only when the pass returned 0. The loop then breaks instead of repeating the
            // same pass, and the offset stays unchanged.
            if (recentlyParsed == pos + recentlyParsed) {
                recentlyParsed = pos + recentlyParsed;
                break;
            }
            recentlyParsed = pos + recentlyParsed;
        }

        ParserNotificationPublisher.PUBLISH
                .publishNotification(new FinishedParsingNotify(StatisticsHelper.GetNumberOfVEvents(vCalendarListContainer)));
        return recentlyParsed;
    }

    @Override
    protected IElementVersion GetVersion() {
        // When several calendars were parsed, the version of the last one that has a VERSION
        // element wins. The result is null when no calendar has one.
        IElementVersion version = null;
        if (vCalendarListContainer.HasElement(ParentContainerType.VCalendar)) {
            IIterator elementIterator = vCalendarListContainer.GetIterator(ParentContainerType.VCalendar);
            VCalendarContainer element = (VCalendarContainer) elementIterator.next(VCalendarContainer.class);
            while (element != null) {
                if (element.HasElement(ElementTypeVCalendar.Version)) {
                    // Reads the first VERSION element that the iterator of this calendar yields.
                    version = (IElementVersion) element.GetIterator(ElementTypeVCalendar.Version).next(iCalVersion.class);
                }
                element = (VCalendarContainer) elementIterator.next(VCalendarContainer.class);
            }
        }
        return version;
    }

    @Override
    protected VCalendarListContainer GetParentContainer() {
        return vCalendarListContainer;
    }

    /**
     * Returns the Root container which contains all parsed vCalendar data.
     * 
     * @return Root container which contains all parsed vCalendar data.
     */
    public VCalendarListContainer GetParsedVCalendars() {
        return vCalendarListContainer;
    }

    private void RemoveBOMFromFirstLine(List<String> icalendarData) {
        if (ListHelper.HasValues(icalendarData)) {
            String firstLine = icalendarData.get(0);
            // Only a byte order mark at the very first position is removed. One found elsewhere in
            // the line is left alone.
            if (firstLine.indexOf('\uFEFF') == 0) {
                String fixedFirstLine = firstLine.substring(1);
                icalendarData.set(0, fixedFirstLine);
            }
        }
    }

    private static IParserType getParserType() {
        return ParserTypeEnum.VCalendar;
    }
}
