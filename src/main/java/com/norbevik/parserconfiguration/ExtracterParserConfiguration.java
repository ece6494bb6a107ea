package com.norbevik.parserconfiguration;

import com.norbevik.interfaces.IElementType;

import java.util.List;

/**
 * Could be used to modifiy any parserto behave as people like.
 * If new parser is added, WhiteList can be used to make sure presence of any other parsers are prohibited(blocked).
 *
 */
public class ExtracterParserConfiguration
{
	private List<SingleParserConfig> additonalParsers;
	private List<IElementType> removedParsers;
	private List<IElementType> whiteListedParsers;

	public ExtracterParserConfiguration(List<SingleParserConfig> additonalParsers, List<IElementType> removedParsers, List<IElementType> whiteListedParsers)
	{
		setAdditonalParsers(additonalParsers);
		this.removedParsers = removedParsers;
		this.whiteListedParsers = whiteListedParsers;
	}

	public List<SingleParserConfig> getAdditonalParsers()
	{
		return additonalParsers;
	}

	private void setAdditonalParsers(List<SingleParserConfig> additonalParsers)
	{
		this.additonalParsers = additonalParsers;
	}

	public List<IElementType> getRemovedParsers()
	{
		return removedParsers;
	}

	public List<IElementType> getWhiteListedParsers()
	{
		return whiteListedParsers;
	}
}
