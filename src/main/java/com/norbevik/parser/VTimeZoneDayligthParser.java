/*
 * Parses BEGIN:DAYLIGHT to END:DAYLIGHT blocks inside a time zone. It shares its generator class
 * with the standard block parser but selects configuration by the VTimezoneDaylight parser type.
 * It has no nested sub-parsers, does no post-processing and reports no version. Each parsed block
 * goes into this instance's own list container.
 */
package com.norbevik.parser;

import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.parser.parentcontainer.VTimezoneDaylightContainer;
import com.norbevik.parser.parentcontainer.VTimezoneDaylightListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VTimezoneStandardDaylightParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * ICS-Parser to parse the daylight block in a timezone.
 */
public class VTimeZoneDayligthParser extends ConfigSupportSubElementListParser<VTimezoneDaylightContainer, VTimezoneDaylightListContainer> {
    /**
     * Receives every daylight block this instance parses and is handed to the base class as the
     * parent container.
     */
    private VTimezoneDaylightListContainer containerList;

    public VTimeZoneDayligthParser() {
        this(null);
    }

    public VTimeZoneDayligthParser(ParserConfiguration parserConfig) {
        // The empty anonymous list means no nested blocks are searched inside a daylight block.
        // The generator gets the configuration derived from parserConfig for this parser type.
        super("BEGIN:DAYLIGHT", "END:DAYLIGHT", new ArrayList<Class<? extends SubElementListParser>>() {
        }, new VTimezoneStandardDaylightParserGenerator(getExtracterParserConfiguration(parserConfig, getParserType())), VTimezoneDaylightContainer.class,
                parserConfig);
        this.containerList = new VTimezoneDaylightListContainer();
    }

    @Override
    protected void AfterParserPostProcessing(List<String> calendarData) {
        // Nothing to do after parsing.
    }

    @Override
    protected VTimezoneDaylightListContainer GetParentContainer() {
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
        return ParserTypeEnum.VTimezoneDaylight;
    }
}
