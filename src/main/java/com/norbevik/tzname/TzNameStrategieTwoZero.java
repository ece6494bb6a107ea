/*
 * Parses a TZNAME line by storing its value part on the iCalTzName unchanged, without unescaping
 * and without reading parameters.
 */
package com.norbevik.tzname;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class TzNameStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalTzName>
{

	@Override
	public void Parse(IElementVersion version, iCalTzName element, String text)
	{
		ParserParts p = ParseHelper.GetParserParts(text);
		element.setTzName(p.getValuePart());
	}

}
