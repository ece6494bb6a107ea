/*
 * Parses a TZID line by taking its value part, turning escaped characters back into display form,
 * and storing it on the iCalTzid; any parameters in the line are ignored.
 */
package com.norbevik.tzid;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.valretor.StringUtilsNew;

public class TzidStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalTzid>
{

	@Override
	public void Parse(IElementVersion version,iCalTzid element, String text)
	{
		ParserParts p = ParseHelper.GetParserParts(text);
		element.setTzid(StringUtilsNew.ReplaceEscapedCharsForDisplay(p.getValuePart()));
	}

}
