package com.norbevik.color;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.version.VersionHelper;
import com.draritra.SingleValueResult;
import com.valretor.StringUtilsNew;

/**
 * The COLOR element with its parameters.
 */
public class iCalColor extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
	// <summary>
	// the raw-unchecked color string
	// </summary>
	private String color;

	public iCalColor()
	{
		super(ElementTypeChilds.Color, "COLOR");
	}

	/*
	 * methods to get the color
	 */
	/**
	 * Return the color raw as it was defined in the ICS file.
	 * 
	 * @return - The color raw (not parsed)
	 */
	public String getColorRaw()
	{
		return this.color;
	}
	
	/**
	 * Tries to parse the string value as a color value
	 * @return - The result of parsing the raw color
	 */
	public SingleValueResult<ParserColor> getParsedColor()
	{
		return new CSSColorHelper().parseEventColor(getColorRaw());
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	/* *
	 * Parses the incoming string to get the color of the event
	 * 
	 * @param line
	 *            incoming string (all params and colorvalue)
	 * */
	@Override
	protected void ParseConcrete(IElementVersion version, String line)
	{	
		//Parse the color
		new ColorStrategieTwoZero().Parse(version, this, line);
	}
	
	public void setColor(String color)
	{
		this.color = color;
	}

	@Override
	protected String toStringConcrete(IElementVersion version)
	{
		/*
		 * build the header string first -- COLOR:
		 */
		String color = StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0);
		String params = this.paramsToString(version);
		String colorText = ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(this.getColorRaw());

		// build result line
		return color + params + colorText;
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalColor();
	}
}
