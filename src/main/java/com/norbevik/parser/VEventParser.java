/*
 * Parses BEGIN:VEVENT blocks that may contain nested VALARM blocks, and gathers the events in this
 * instance's own list container. Post-processing attaches the raw lines to the last parsed event.
 * It then publishes a parsed-element notification with that event's summary text and line count,
 * followed by a start notification, and finally passes null to injectVersion.
 */
package com.norbevik.parser;

import com.lantelin.ListHelper;
import com.norbevik.afterparser.HandleParserInformation;
import com.norbevik.enumerations.ParserTypeEnum;
import com.norbevik.enumerations.elements.ParentContainerType;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserType;
import com.norbevik.logger.ParserLogger;
import com.norbevik.notifications.ParsedElementNotify;
import com.norbevik.notifications.ParserNotificationPublisher;
import com.norbevik.notifications.StartingParsingNotify;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parser.parentcontainer.VEventListContainer;
import com.norbevik.parserconfiguration.ParserConfiguration;
import com.norbevik.parsergenerators.VEventParserGenerator;
import com.norbevik.stringparser.ConfigSupportSubElementListParser;
import com.norbevik.stringparser.SubElementListParser;

import java.util.ArrayList;
import java.util.List;

public class VEventParser extends ConfigSupportSubElementListParser<VEventContainer, VEventListContainer> {
    /**
     * Shared by all events this instance parses. Post-processing works on its last element.
     */
    private final VEventListContainer vEventList;

    public VEventParser() {
        this(null);
    }

    public VEventParser(ParserConfiguration parserConfig) {
        super("BEGIN:VEVENT", "END:VEVENT", new ArrayList<Class<? extends SubElementListParser>>() {
            {
                add(VAlarmParser.class);
            }
        }, new VEventParserGenerator(getExtracterParserConfiguration(parserConfig, getParserType())), VEventContainer.class, parserConfig);
        this.vEventList = new VEventListContainer();
    }

    @Override
    protected void AfterParserPostProcessing(List<String> veventData) {
        try {
            // Null or empty input skips attaching and notifying. Any exception in this block is
            // logged and not rethrown.
            if (ListHelper.HasValues(veventData)) {
                HandleParserInformation afterParserAppplier = new HandleParserInformation();
                // Relies on the event just parsed being the last one added to the list.
                VEventContainer containerForParser = (VEventContainer) vEventList.TryGetLastElement(ParentContainerType.VEvent);
                afterParserAppplier.AddContainerParsedData(containerForParser, veventData);
                String resultAfterParsing = ParserDetailsAccessHelper.getMainVEventSummaryText(containerForParser);

                // The parsed notification carries the summary text and the raw line count, and the
                // start notification sent right after reports the same count.
                ParserNotificationPublisher.PUBLISH.publishNotification(new ParsedElementNotify(resultAfterParsing, veventData.size()));
                ParserNotificationPublisher.PUBLISH.publishNotification(new StartingParsingNotify(veventData.size()));
            }
        } catch (Exception e) {
            ParserLogger.Log(e, "Error addting after parser information at vevent.");
        }
        // Reached even after an exception above, because the catch logs and then falls through.
        super.injectVersion(null);// No version handling here.
    }

    @Override
    protected VEventListContainer GetParentContainer() {
        return this.vEventList;
    }

    @Override
    public IElementVersion GetVersion() {
        // Nothing to return.
        return null;
    }

    private static IParserType getParserType() {
        return ParserTypeEnum.VEvent;
    }
}
