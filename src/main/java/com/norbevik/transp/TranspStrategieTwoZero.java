/*
 * Converts the text after the parameter break point of a transparency line into a TransparenceEnum
 * and stores it, logging a warning when the text matches no value.
 */
package com.norbevik.transp;

import com.norbevik.enumerations.EnumHelper;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.logger.ParserLogger;
import com.norbevik.stringparser.ParseHelper;

public class TranspStrategieTwoZero implements IElementParserStrategie<iCalTransp>
{

	@Override
	public void Parse(IElementVersion version, iCalTransp element, String currentLine)
	{
		// If GetParamsBreakPoint returns 6 for "TRANSP:OPAQUE", substring(7) gives "OPAQUE".
		String valueAsString = currentLine.substring(ParseHelper.GetParamsBreakPoint(currentLine) + 1);
		TransparenceEnum value = (TransparenceEnum) EnumHelper.CallToType(TransparenceEnum.class, valueAsString);

		// setValue ignores null, so an unknown value leaves any earlier value in place and is only
		// logged.
		element.setValue(value);

		if (value == null)
		{
			ParserLogger.Warning("The used transparency is not valid:" + valueAsString);
		}
	}
}
