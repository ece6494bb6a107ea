/*
 * Parses a UID line by storing its value part on the iCalUID unchanged; parameters are not read
 * and escapes are not converted.
 */
package com.norbevik.uid;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class UidStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalUID>
{

	@Override
	public void Parse(IElementVersion version, iCalUID element, String text)
	{
		ParserParts p = ParseHelper.GetParserParts(text);
		element.setUid(p.getValuePart());
	}

}
