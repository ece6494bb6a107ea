/*
 * Supplies the parsers for a timezone's standard and daylight sub-components: start date,
 * recurrence rule, name, the two offsets, and a list of RDate values. Lookups go through
 * ParserGeneratorHelper.
 */
package com.norbevik.parsergenerators;

import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.datestart.iCalDtStart;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.parentcontainer.ArrayListParserElementContainer;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.rdate.iCalRDate;
import com.norbevik.rrule.iCalRrule;
import com.norbevik.stringparser.ConfigSupportedParserGeneratorHelper;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.tzname.iCalTzName;
import com.norbevik.tzoffset.iCalTzOffsetFrom;
import com.norbevik.tzoffset.iCalTzOffsetTo;

public class VTimezoneStandardDaylightParserGenerator extends ConfigSupportedParserGeneratorHelper
{
	public VTimezoneStandardDaylightParserGenerator()
	{
	}

	public VTimezoneStandardDaylightParserGenerator(ExtracterParserConfiguration config)
	{
		super(config);
	}

	@Override
	public FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine, String mainElementName)
	{
		return ParserGeneratorHelper.GetParser(container, calpropNameOfPropLine);
	}

	@Override
	protected CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser()
	{
		CaseInsensitiveMap<IParserParseElementCloneable> container = GetFreshContainer();
		AddParser(new iCalDtStart(), container);
		AddParser(new iCalRrule(), container);
		AddParser(new iCalTzName(), container);
		AddParser(new iCalTzOffsetFrom(), container);
		AddParser(new iCalTzOffsetTo(), container);
		// This class extends ConfigSupportedParserGeneratorHelper, not ListSupportParserGenerator,
		// so it gets no automatic list wrapping. The RDate container is therefore built by hand
		// with its list type and parser class.
		AddParser(new ArrayListParserElementContainer(ElementTypeChilds.RDateList, iCalRDate.class), container);
		return container;
	}
}
