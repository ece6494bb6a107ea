/*
 * Supplies the parsers for the timezone component itself, which by default is only the timezone id
 * parser, with lookups through ParserGeneratorHelper.
 */
package com.norbevik.parsergenerators;

import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parserconfiguration.ExtracterParserConfiguration;
import com.norbevik.stringparser.ConfigSupportedParserGeneratorHelper;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.tzid.iCalTzid;

public class VTimezoneParserGenerator extends ConfigSupportedParserGeneratorHelper
{
	/**
	 * The empty body still runs the superclass's no-argument constructor implicitly.
	 */
	public VTimezoneParserGenerator()
	{
	}

	public VTimezoneParserGenerator(ExtracterParserConfiguration config)
	{
		super(config);
	}

	@Override
	protected CaseInsensitiveMap<IParserParseElementCloneable> GetDefaultParser()
	{
		// Each call returns a new container holding a single new parser.
		CaseInsensitiveMap<IParserParseElementCloneable> container = GetFreshContainer();
		AddParser(new iCalTzid(), container);
		return container;
	}

	@Override
	public FoundParser TryGetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine, String mainElementName)
	{
		return ParserGeneratorHelper.GetParser(container, calpropNameOfPropLine);
	}
}
