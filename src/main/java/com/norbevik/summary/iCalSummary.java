/*
 * Represents a calendar SUMMARY element as a single text value. Parsing hands the raw line to a
 * strategy that fills this object, and serialization writes the start text, the parameters, a
 * colon and the escaped summary.
 */
package com.norbevik.summary;

import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalSummary extends ParamParserSpecializedBase implements IParserParseElementCloneable
{

	private String summary;

	public iCalSummary()
	{
		super(ElementTypeChilds.Summary, "SUMMARY");
	}

	public String getSummary()
	{
		return summary;
	}

	public void setSummary(String summary)
	{
		this.summary = summary;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		// Whether a version is supported is decided entirely by the shared version helper.
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String currentLine)
	{
		// A new strategy object is created on every parse, and it writes its result into this
		// instance.
		IElementParserStrategie<iCalSummary> stratgie = new SummaryStrategieTwoZero();
		stratgie.Parse(version, this, currentLine);
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		String value = StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0);
		String params = this.paramsToString(version);
		// Escaping is applied only here, at output time, through the string helper.
		return value + params + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(this.getSummary());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		// Returns a fresh instance of the same element type; nothing from this instance is copied.
		return new iCalSummary();
	}
}
