/*
 * Parses BEGIN:VTIMEZONE blocks and hands nested STANDARD and DAYLIGHT blocks to their own
 * sub-parsers. Each parsed time zone goes into this instance's own list container. No
 * post-processing is done and no version is reported. The generator's configuration is selected by
 * the VTimezone parser type.
 */
package com.norbevik.parser;

import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.parser.parentcontainer.VTimezoneContainer;
import com.norbevik.parser.parentcontainer.VTimezoneListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VTimezoneParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * ICS-Parser to parse the timezone block in a calendar.
 */
public class VTimeZoneParser extends ConfigSupportSubElementListParser<VTimezoneContainer, VTimezoneListContainer> {
    /**
     * Receives every time zone block this instance parses and is handed to the base class as the
     * parent container.
     */
    private VTimezoneListContainer containerList;

    public VTimeZoneParser() {
        this(null);
    }

    public VTimeZoneParser(ParserConfiguration parserConfig) {
        // The double-brace anonymous subclass lists the two block kinds that may be nested in a
        // time zone, standard and daylight.
        super("BEGIN:VTIMEZONE", "END:VTIMEZONE", new ArrayList<Class<? extends SubElementListParser>>() {
            {
                add(VTimeZoneStandardParser.class);
                add(VTimeZoneDayligthParser.class);
            }
        }, new VTimezoneParserGenerator(getExtracterParserConfiguration(parserConfig, getParserType())), VTimezoneContainer.class, parserConfig);
        this.containerList = new VTimezoneListContainer();
    }

    @Override
    protected void AfterParserPostProcessing(List<String> calendarData) {
        // Nothing to do after parsing.
    }

    @Override
    protected VTimezoneListContainer GetParentContainer() {
        return containerList;
    }

    @Override
    public IElementVersion GetVersion() {
        // Can not return a version.
        return null;
    }

    /**
     * Static so it can be used inside the super constructor call, before the instance exists.
     */
    private static IParserType getParserType() {
        return ParserTypeEnum.VTimezone;
    }
}
