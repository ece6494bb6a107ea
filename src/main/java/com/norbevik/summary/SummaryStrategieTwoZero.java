/*
 * Parses a summary line by taking its value part, converting HTML quotes and preparing the text
 * for display, then storing it on the element. The parameter part is handled by HandleParams using
 * the alternate-representation and language parameter parsers registered in the constructor.
 */
package com.norbevik.summary;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.params.AltrepParam;
import com.norbevik.params.LanguageParam;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.valretor.StringUtilsNew;

public class SummaryStrategieTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalSummary>
{


	public SummaryStrategieTwoZero()
	{
		// These parameter parsers are registered once per strategy instance and used by
		// HandleParams for every line.
		this.getParamsParser().add(new AltrepParam());
		this.getParamsParser().add(new LanguageParam());
	}

	@Override
	public void Parse(IElementVersion version, iCalSummary element, String currentLine)
	{
		ParserParts parts = ParseHelper.GetParserParts(currentLine);

		String value = parts.getValuePart();
		value = StringUtilsNew.ReplaceHTMLQuotes(value);
		value = StringUtilsNew.PrepareTextForDisplay(value);
		element.setSummary(value);

		//handle params
		this.HandleParams(version, element, parts.getParamPart());
	}
}
