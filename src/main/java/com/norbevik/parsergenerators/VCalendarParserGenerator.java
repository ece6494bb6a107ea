/*
 * Supplies the parsers for calendar-level properties: version, product id, method and the X-WR
 * timezone parser. Either constructor may be used; the configuration one passes its
 * ExtracterParserConfiguration to the superclass. Lookups go through ParserGeneratorHelper.
 */
package com.norbevik.parsergenerators;

import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.method.iCalMethod;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.prodid.iCalProdID;
import com.norbevik.stringparser.ConfigSupportedParserGeneratorHelper;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.version.iCalVersion;
import com.norbevik.xwrtimezone.iCalXWRTimezone;

public class VCalendarParserGenerator extends ConfigSupportedParserGeneratorHelper
{
	public VCalendarParserGenerator()
	{
		super();
	}

	public VCalendarParserGenerator(ExtracterParserConfiguration config)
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
		// Builds the map with its constructor rather than GetFreshContainer, which the other
		// generators use.
		CaseInsensitiveMap<IParserParseElementCloneable> container = new CaseInsensitiveMap<>();
		AddParser(new iCalVersion(), container);
		AddParser(new iCalProdID(), container);
		AddParser(new iCalMethod(), container);
		AddParser(new iCalXWRTimezone(), container);
		return container;
	}
}
