/*
 * Parses BEGIN:VALARM to END:VALARM blocks and collects each parsed alarm in this instance's own
 * list container. It has no nested sub-parsers, does no post-processing and reports no version.
 */
package com.norbevik.parser;

import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.parser.parentcontainer.VAlarmContainer;
import com.norbevik.parser.parentcontainer.VAlarmListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VAlarmParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;

import java.util.ArrayList;
import java.util.List;

public class VAlarmParser extends ConfigSupportSubElementListParser<VAlarmContainer, VAlarmListContainer>
{
    /**
     * Receives every alarm this instance parses and is handed to the base class as the parent
     * container.
     */
    private VAlarmListContainer todoList;

    public VAlarmParser()
    {
        this(null);
    }

    public VAlarmParser(ParserConfiguration parserConfig)
    {

        // The empty anonymous list means no nested blocks are searched inside an alarm. The
        // generator gets the configuration derived from parserConfig for the VAlarm parser type.
        super("BEGIN:VALARM", "END:VALARM", new ArrayList<Class<? extends SubElementListParser>>()
        {
        }, new VAlarmParserGenerator(getExtracterParserConfiguration(parserConfig, getParserType())), VAlarmContainer.class, parserConfig);
        this.todoList = new VAlarmListContainer();
    }

    @Override
    protected void AfterParserPostProcessing(List<String> alarmData)
    {
    }

    @Override
    protected VAlarmListContainer GetParentContainer()
    {
        return todoList;
    }

    @Override
    public IElementVersion GetVersion()
    {
        // Nothing to return.
        return null;
    }

    /**
     * Static so it can be called inside the super constructor arguments, before the instance
     * exists.
     */
    private static IParserType getParserType()
    {
        return ParserTypeEnum.VAlarm;
    }
}
