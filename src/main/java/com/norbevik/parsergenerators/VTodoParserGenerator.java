/*
 * Supplies the parsers for to-do properties. Single-value parsers are added as plain instances,
 * and the four repeatable kinds are wrapped by hand in ArrayListParserElementContainer, since this
 * class does not extend ListSupportParserGenerator. Lookups go through ParserGeneratorHelper, so
 * names with no entry of their own fall back to the "X-" entry and then to the unrecognized dummy
 * entry.
 */
package com.norbevik.parsergenerators;

import com.norbevik.color.iCalColor;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.datecompleted.iCalDtCompleted;
import com.norbevik.datecreated.iCalDtCreated;
import com.norbevik.datedue.iCalDtDue;
import com.norbevik.datelastmod.iCalDtLastMod;
import com.norbevik.datestamp.iCalDtStamp;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.description.iCalDescription;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.exdate.iCalExDate;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.icalclass.iCalClass;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.location.iCalLocation;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.percentcomplete.iCalPercentComplete;
import com.norbevik.priority.iCalPriority;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.recurrenceid.iCalDtRecurrenceId;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.sequence.iCalSequence;
import com.norbevik.status.iCalStatus;
import com.norbevik.stringparser.ConfigSupportedParserGeneratorHelper;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.summary.iCalSummary;
import com.norbevik.transp.iCalTransp;
import com.norbevik.uid.iCalUID;
import com.norbevik.unrecognized.UnrecognizedListDummyName;
import com.norbevik.unrecognized.iCalUnrecognized;

public class VTodoParserGenerator extends ConfigSupportedParserGeneratorHelper
{
	public VTodoParserGenerator()
	{
		super();
	}

	public VTodoParserGenerator(ExtracterParserConfiguration config)
	{
		super(config);
	}

	@Override
	protected CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser()
	{
		// Each call builds a new container with new parser instances.
		CaseInsensitiveMap<IParserParseElementCloneable> container = GetFreshContainer();
		AddParser(new iCalUID(), container);
		AddParser(new iCalSummary(), container);
		AddParser(new iCalLocation(), container);
		AddParser(new iCalColor(), container);
		AddParser(new iCalDescription(), container);
		AddParser(new iCalTransp(), container);
		AddParser(new iCalDtStart(), container);
		AddParser(new iCalStatus(), container);
		AddParser(new iCalPriority(), container);
		AddParser(new iCalPercentComplete(), container);
		AddParser(new iCalSequence(), container);
		AddParser(new iCalClass(), container);
		AddParser(new iCalDtStamp(), container);
		AddParser(new iCalDtCreated(), container);
		AddParser(new iCalDtCompleted(), container);
		AddParser(new iCalDtLastMod(), container);
		AddParser(new iCalDtDue(), container);
		AddParser(new iCalDtRecurrenceId(), container);
		AddParser(new iCalRrule(), container);

		// The dummy name passed as the third argument is the same constant that
		// ParserGeneratorHelper looks up as its last resort, so unrecognized property names
		// resolve to this list container. If this key changed, that fallback would find nothing.
		AddParser(new ArrayListParserElementContainer(ElemenTypeUniversal.UnrecognizedList, iCalUnrecognized.class), container, UnrecognizedListDummyName.UnrecongizedDummyStartsWith); //Add an Array List Container
		// No explicit key is given here, unlike the unrecognized entry above, so registration
		// relies on the AddParser overload that takes only the parser and the container.
		AddParser(new ArrayListParserElementContainer(ElemenTypeUniversal.XperimentalList, iCalXperimental.class), container);        //Add an Array List Container for iCalXperimentals
		// RDate and ExDate use list containers here, unlike
		// VTimezoneStandardDaylightParserGenerator, which wraps only RDate.
		AddParser(new ArrayListParserElementContainer(ElementTypeChilds.RDateList, iCalRDate.class), container);        //Add an Array List Container for iCalRDate
		AddParser(new ArrayListParserElementContainer(ElementTypeChilds.ExDateList, iCalExDate.class), container);        //Add an Array List Container for iCalExDate

		return container;
	}

	@Override
	public FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine, String mainElementName)
	{
		return ParserGeneratorHelper.GetParser(container, calpropNameOfPropLine);
	}
}
