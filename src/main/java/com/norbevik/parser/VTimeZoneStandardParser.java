/*
 * Parses BEGIN:STANDARD to END:STANDARD blocks inside a time zone. It shares its generator class
 * with the daylight block parser but selects configuration by the VTimezoneStandard parser type.
 * It has no nested sub-parsers, does no post-processing and reports no version. Each parsed block
 * goes into this instance's own list container.
 */
package com.norbevik.parser;

import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.parser.parentcontainer.VTimezoneStandardContainer;
import com.norbevik.parser.parentcontainer.VTimezoneStandardListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VTimezoneStandardDaylightParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;

import java.util.ArrayList;
import java.util.List;

/**
 * ICS-Parser to parse the standard block in a timezone.
 */
public class VTimeZoneStandardParser extends ConfigSupportSubElementListParser<VTimezoneStandardContainer, VTimezoneStandardListContainer> {
    /**
     * Receives every standard block this instance parses and is handed to the base class as the
     * parent container.
     */
    private VTimezoneStandardListContainer containerList;

    public VTimeZoneStandardParser() {
        this(null);
    }

    public VTimeZoneStandardParser(ParserConfiguration parserConfig) {
        // The empty anonymous list means no nested blocks are searched inside a standard block.
        // The generator gets the configuration derived from parserConfig for this parser type.
        super("BEGIN:STANDARD", "END:STANDARD", new ArrayList<Class<? extends SubElementListParser>>() {
        }, new VTimezoneStandardDaylightParserGenerator(getExtracterParserConfiguration(parserConfig, getParserType())), VTimezoneStandardContainer.class,
                parserConfig);
        this.containerList = new VTimezoneStandardListContainer();
    }

    @Override
    protected void AfterParserPostProcessing(List<String> calendarData) {
        // Nothing to do after parsing.
    }

    @Override
    protected VTimezoneStandardListContainer GetParentContainer() {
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
        return ParserTypeEnum.VTimezoneStandard;
    }
}
