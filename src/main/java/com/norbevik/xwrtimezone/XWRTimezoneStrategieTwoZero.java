/*
 * Parses X-WR-TIMEZONE for version 2.0 by storing the value part that ParseHelper splits from the
 * raw line as the element's default timezone; the version argument is not consulted.
 */
package com.norbevik.xwrtimezone;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;

public class XWRTimezoneStrategieTwoZero extends ParserStrategieParam implements
		IElementParserStrategie<iCalXWRTimezone> {

	@Override
	public void Parse(IElementVersion version, iCalXWRTimezone element,
			String callToParse) {
		element.setDefaultTimezone(ParseHelper.GetParserParts(callToParse).getValuePart());
	}

}
