/*
 * Parses and writes the DESCRIPTION property. Parsing splits the line into a parameter part and a
 * value part. The value is run through two StringUtilsNew text helpers and stored, and then ALTREP
 * and LANGUAGE parameters are read. Output rebuilds the line from the first property name, the
 * parameters and the escaped text.
 */
package com.norbevik.description;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.params.AltrepParam;
import com.norbevik.params.LanguageParam;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalDescription extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
	private String description;

	public iCalDescription()
	{
		super(ElementTypeChilds.Description, "DESCRIPTION");
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String currentLine)
	{
		ParserParts parts = ParseHelper.GetParserParts(currentLine);
		// Both helpers are applied before storing, so getDescription returns the processed text
		// rather than the raw value part.
		setDescription(StringUtilsNew.PrepareTextForDisplay(StringUtilsNew.ReplaceHTMLQuotes(parts.getValuePart())));

		// Only the ALTREP and LANGUAGE parameter parsers are registered for this property.
		ParserStrategieParam paramsStrategie = new ParserStrategieParam();
		paramsStrategie.getParamsParser().add(new AltrepParam());
		paramsStrategie.getParamsParser().add(new LanguageParam());
		paramsStrategie.HandleParams(version, this, parts.getParamPart());
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		// The first name is taken from GetStartsWith. With no parameters, a description of Team
		// call is written as DESCRIPTION:Team call.
		return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + this.paramsToString(version) + ":"
				+ StringUtilsNew.ReturnStringOrNothingAndEscape(this.getDescription());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalDescription();
	}
}
