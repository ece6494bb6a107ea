/*
 * Supplies the parsers for event properties. Because it extends ListSupportParserGenerator, each
 * AddParser call here goes through that override: a parser whose element type names a list child
 * type is wrapped into a list container, and the rest are mapped under their own tags. Lookups go
 * through ParserGeneratorHelper, which falls back to the "X-" entry and then to the unrecognized
 * dummy entry.
 */
package com.norbevik.parsergenerators;

import com.norbevik.attendee.iCalAttendee;
import com.norbevik.color.iCalColor;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.datecreated.iCalDtCreated;
import com.norbevik.dateend.iCalDtEnd;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.datestamp.iCalDtStamp;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.duration.iCalDuration;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.icalclass.iCalClass;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.location.iCalLocation;
import com.norbevik.organizer.iCalOrganizer;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.recurrenceid.iCalDtRecurrenceId;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.sequence.iCalSequence;
import com.norbevik.status.iCalStatus;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.summary.iCalSummary;
import com.norbevik.transp.iCalTransp;
import com.norbevik.uid.iCalUID;
import com.norbevik.unrecognized.iCalUnrecognized;

public class VEventParserGenerator extends ListSupportParserGenerator
{
	public VEventParserGenerator()
	{
		super();
	}

	public VEventParserGenerator(ExtracterParserConfiguration config)
	{
		super(config);
	}

	@Override
	protected CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser()
	{
		// Called to build the default table; each call creates fresh parser instances.
		CaseInsensitiveMap<IParserParseElementCloneable> container = GetFreshContainer();
		AddParser(new iCalDtCreated(), container);
		AddParser(new iCalDtLastMod(), container);
		AddParser(new iCalDtStamp(), container);
		AddParser(new iCalSequence(), container);
		AddParser(new iCalClass(), container);
		AddParser(new iCalDtStart(), container);
		AddParser(new iCalDtEnd(), container);
		AddParser(new iCalDescription(), container);
		AddParser(new iCalLocation(), container);
		AddParser(new iCalColor(), container);
		AddParser(new iCalDtRecurrenceId(), container);
		AddParser(new iCalRrule(), container);
		AddParser(new iCalStatus(), container);
		AddParser(new iCalSummary(), container);

		AddParser(new iCalTransp(), container);
		AddParser(new iCalUID(), container);
		AddParser(new iCalDuration(), container);
		// Added as plain instances, unlike VTodoParserGenerator's explicit list containers;
		// whether they become lists depends on their element type in
		// ListSupportParserGenerator.AddParser.
		AddParser(new iCalRDate(), container);
		AddParser(new iCalAttendee(), container);
		AddParser(new iCalOrganizer(), container);
		AddParser(new iCalExDate(), container);

		// Whether this parser becomes a list container is also decided by its element type,
		// through the inherited AddParser override.
		AddParser(new iCalXperimental(), container);                                           // Handles fields preceded by X-
		// ParserGeneratorHelper looks up UnrecognizedListDummyName.UnrecongizedDummyStartsWith as
		// its last resort, so the fallback works only if this parser is registered under that
		// name.
		AddParser(new iCalUnrecognized(), container);                                    // Handles fields not recognized by any other parser

		return container;
	}

	@Override
	public FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine, String mainElementName)
	{
		return ParserGeneratorHelper.GetParser(container, calpropNameOfPropLine);
	}
}
