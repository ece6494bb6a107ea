/*
 * Binds one tag name to the parser class that handles it; ParserConfiguration.FillParsers creates
 * one for each tag the class reports. The setters are private, so both values are fixed once the
 * constructor runs.
 */
package com.norbevik.parserconfiguration;

import com.norbevik.interfaces.IParserParseElementCloneable;

public class SingleParserConfig
{
	private String elementiCalName;
	private Class<? extends IParserParseElementCloneable> parserElement;

	public SingleParserConfig(String elementiCalName, Class<? extends IParserParseElementCloneable> parserElement){
		setElementiCalName(elementiCalName);
		setParserElement(parserElement);
	}

	public String getElementiCalName()
	{
		return elementiCalName;
	}

	private void setElementiCalName(String elementiCalName)
	{
		this.elementiCalName = elementiCalName;
	}

	public Class<? extends IParserParseElementCloneable> getParserElement()
	{
		return parserElement;
	}

	private void setParserElement(Class<? extends IParserParseElementCloneable> parserElement)
	{
		this.parserElement = parserElement;
	}
}
