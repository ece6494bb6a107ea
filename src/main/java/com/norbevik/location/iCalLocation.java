/*
 * Parses and writes the LOCATION property. ParseConcrete splits the line into value and parameter
 * parts. It stores the value after HTML quote replacement and display preparation, and hands the
 * parameters to ParserStrategieParam with ALTREP and LANGUAGE parsers registered. toStringConcrete
 * writes the name, the parameters and the escaped value.
 */
package com.norbevik.location;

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

public class iCalLocation extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
	private String location;

	public iCalLocation()
	{
		super(ElementTypeChilds.Location, "LOCATION");
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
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
		// The stored text is the display form, so the escaping is redone on output in
		// toStringConcrete.
		setLocation(StringUtilsNew.PrepareTextForDisplay(StringUtilsNew.ReplaceHTMLQuotes(parts.getValuePart())));

		// Only ALTREP and LANGUAGE parameters are registered for this property.
		ParserStrategieParam paramsStrategie = new ParserStrategieParam();
		paramsStrategie.getParamsParser().add(new AltrepParam());
		paramsStrategie.getParamsParser().add(new LanguageParam());
		// The parameters go to this element through the strategy, so paramsToString can write them
		// back on output.
		paramsStrategie.HandleParams(version, this, parts.getParamPart());
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + this.paramsToString(version) + ":"
				+ StringUtilsNew.ReturnStringOrNothingAndEscape(this.getLocation());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalLocation();
	}
}
