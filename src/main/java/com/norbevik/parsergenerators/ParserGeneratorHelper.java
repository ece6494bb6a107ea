/*
 * Resolves a property name to its parser in three steps: the exact name, then the "X-" entry for
 * names starting with X-, then the unrecognized dummy entry unless IgnoreUnrecognized says to skip
 * the name. The generators' TryGetParser overrides all delegate here.
 */
package com.norbevik.parsergenerators;

import com.norbevik.container.CaseInsensitiveMap;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.stringparser.FoundParser;
import com.norbevik.unrecognized.IgnoreUnrecognized;
import com.norbevik.unrecognized.UnrecognizedListDummyName;
import com.valretor.StringUtilsNew;

public class ParserGeneratorHelper
{
	public static FoundParser GetParser(CaseInsensitiveMap<IParserParseElementCloneable> container, String calpropNameOfPropLine)
	{
		FoundParser parser = null;
		// A null name returns null rather than an empty FoundParser, so callers must check for
		// null. For example, "X-FOO" with no entry of its own tries "X-"; if that is also missing
		// and the name is not ignored, it falls to the dummy entry.
		if (calpropNameOfPropLine != null)
		{
			parser = new FoundParser(container.get(calpropNameOfPropLine));
			if (!parser.hasParser() && StringUtilsNew.StartWithIgnoreCase(calpropNameOfPropLine, "X-"))
			{
				parser = new FoundParser(container.get("X-"));
			}
			if (!parser.hasParser() && !IgnoreUnrecognized.ShouldBeIgnored(calpropNameOfPropLine))
			{
				parser = new FoundParser(container.get(UnrecognizedListDummyName.UnrecongizedDummyStartsWith));
			}
		}
		return parser;
	}
}
