/*
 * Supplies the property parsers for an alarm component: GetDefaultParser registers trigger,
 * action, experimental and unrecognized parsers into a map through the inherited AddParser, and
 * TryGetParser resolves a property line's name against such a map through ParserGeneratorHelper.
 */
package com.norbevik.parsergenerators;

import com.norbevik.action.iCalAction;
import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.trigger.iCalTrigger;
import com.norbevik.unrecognized.iCalUnrecognized;

public class VAlarmParserGenerator extends ListSupportParserGenerator
{
	public VAlarmParserGenerator()
	{
	}

	public VAlarmParserGenerator(ExtracterParserConfiguration config)
	{
		super(config);
	}

	@Override
	public CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser()
	{
		// A new map and new parser instances are created on every call, so callers never share one
		// default set.
		CaseInsensitiveMap<IParserParseElementCloneable> container = new CaseInsensitiveMap<>();
		AddParser(new iCalTrigger(), container);
		AddParser(new iCalAction(), container);
		AddParser(new iCalXperimental(), container);
		AddParser(new iCalUnrecognized(), container);
		return container;
	}

	@Override
	public FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine, String mainElementName)
	{
		// Only the container and the property name reach the shared helper, so the result here
		// depends on those two arguments alone.
		return ParserGeneratorHelper.GetParser(container, calpropNameOfPropLine);
	}
}
