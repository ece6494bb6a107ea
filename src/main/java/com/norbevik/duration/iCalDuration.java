/*
 * Parses and writes the DURATION property. The value part of the line becomes a Period, and
 * parameters go through a parameter strategy that has no specific parsers registered.
 */
package com.norbevik.duration;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.rfchelper.Period;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;
import com.norbevik.version.VersionHelper;

public class iCalDuration extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
	/**
	 * Stays null until ParseConcrete or setValue assigns a Period.
	 */
	private Period value = null;

	public iCalDuration()
	{
		super(ElementTypeChilds.Duration, "DURATION");
	}

	public Period getValue()
	{
		return value;
	}

	public void setValue(Period value)
	{
		this.value = value;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String text)
	{
		ParserParts parts = ParseHelper.GetParserParts(text);
		// Each parse replaces the value with a newly parsed Period.
		setValue(new Period().Parse(parts.getValuePart()));
		// No parameter parsers are added to this strategy, unlike the one in iCalDescription.
		new ParserStrategieParam().HandleParams(version, this, parts.getParamPart());
	}

	@Override
	protected String toStringConcrete(IElementVersion version)
	{
		// With no value, the line ends after the colon, giving DURATION: followed by nothing.
		return GetStartsWith()[0] + paramsToString(version) + ":" + (value != null ? value.toStringConcrete() : "");
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalDuration();
	}
}
