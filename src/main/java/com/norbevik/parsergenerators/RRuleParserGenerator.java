/*
 * Builds the lookup table for the parts of a recurrence rule by registering fourteen rule-part
 * parsers into a fresh container. Unlike the component generators, it extends ParserGenerator
 * directly, has no configuration constructor, and overrides GetParser rather than
 * GetDefaultParser. Name lookups use the shared ParserGeneratorHelper, so its X- and unrecognized
 * fallbacks apply only if matching entries exist in the container.
 */
package com.norbevik.parsergenerators;

import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.rrule.RRuleByDay;
import com.norbevik.rrule.RRuleByHour;
import com.norbevik.rrule.RRuleByMinute;
import com.norbevik.rrule.RRuleByMonth;
import com.norbevik.rrule.RRuleByMonthDay;
import com.norbevik.rrule.RRuleBySecond;
import com.norbevik.rrule.RRuleBySetPos;
import com.norbevik.rrule.RRuleByWeekNo;
import com.norbevik.rrule.RRuleByYearDay;
import com.norbevik.rrule.RRuleCount;
import com.norbevik.rrule.RRuleDtUntil;
import com.norbevik.rrule.RRuleFrequency;
import com.norbevik.rrule.RRuleInterval;
import com.norbevik.rrule.RRuleWeekSt;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.stringparser.ParserGenerator;

public class RRuleParserGenerator extends ParserGenerator
{
	@Override
	public CaseInsensitiveMap<IParserParseElementCloneable> GetParser()
	{
		// Each call builds a new container with new parser instances, so separate callers never
		// share a table.
		CaseInsensitiveMap<IParserParseElementCloneable> container = GetFreshContainer();
		AddParser(new RRuleByDay(), container);
		AddParser(new RRuleByHour(), container);
		AddParser(new RRuleByMinute(), container);
		AddParser(new RRuleByMonth(), container);
		AddParser(new RRuleByMonthDay(), container);
		AddParser(new RRuleBySecond(), container);
		AddParser(new RRuleBySetPos(), container);
		AddParser(new RRuleByWeekNo(), container);
		AddParser(new RRuleByYearDay(), container);
		AddParser(new RRuleCount(), container);
		AddParser(new RRuleDtUntil(), container);
		AddParser(new RRuleFrequency(), container);
		AddParser(new RRuleInterval(), container);
		AddParser(new RRuleWeekSt(), container);
		return container;
	}

	@Override
	public FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine, String mainElementName)
	{
		return ParserGeneratorHelper.GetParser(container, calpropNameOfPropLine);
	}
}
