package com.norbevik.color;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.valretor.StringUtilsNew;

/**
 * Strategie to parse the common color element in the icalendar format (2.0)
 */
public class ColorStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalColor>
{
	@Override
	public void Parse(IElementVersion version, iCalColor data, String line)
	{
		//parts
		ParserParts parts = ParseHelper.GetParserParts(line);

		//color data
		String color = parts.getValuePart();
		
		color = StringUtilsNew.ReplaceHTMLQuotes(color);

		//The element value
		color = StringUtilsNew.PrepareTextForDisplay(color);
		data.setColor(color);

		//The remaining parts are passed to the params parser
		HandleParams(version, data, parts.getParamPart());
	}
}
