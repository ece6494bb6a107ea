/*
 * Adapts a parsed event to the base detailed-statistic entry by supplying its full text form and a
 * short summary text. The event and the summary flag are handed to the base class unchanged.
 */
package com.misario.statistics;

import com.misario.parserhelper.ParserDummyVersion;
import com.valvolia.statistics.BaseDetailedStatisticEntry;
import com.norbevik.helper.parser.ParserDetailsAccessHelper;
import com.norbevik.parser.parentcontainer.VEventContainer;

public class DetailedStatisticEntry extends BaseDetailedStatisticEntry<VEventContainer>
{
    public DetailedStatisticEntry(VEventContainer element, boolean createDetailSummary)
    {
        super(element, createDetailSummary);
    }

    @Override
    protected String extractCompleteTextualRepresentation(VEventContainer element)
    {
        // Renders the whole event as text for the parser version given by
        // ParserDummyVersion.DummyVersion.
        return element.toString(ParserDummyVersion.DummyVersion);
    }

    @Override
    protected String extractDataDetailSummary(VEventContainer element)
    {
        // The summary text is taken from the event's main VEvent summary through the parser
        // helper.
        return ParserDetailsAccessHelper.getMainVEventSummaryText(element);
    }
}
