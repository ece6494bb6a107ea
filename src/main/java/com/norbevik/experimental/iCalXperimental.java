/*
 * Holds one X- property line as a key and a raw value. ParseConcrete splits the incoming line at
 * the break point ParseHelper reports, and toStringConcrete joins the two parts back with a colon.
 * CloneWithoutData returns a fresh, empty instance of the same element kind.
 */
package com.norbevik.experimental;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

/**
 * A X- property; the key keeps the name with its parameters (e.g. X-BIRTHDATE;VALUE=DATE-TIME).
 */
public class iCalXperimental extends ParserParseElement implements IParserParseElementCloneable
{
	private String key;
	private String value;

	public iCalXperimental()
	{
		super(ElemenTypeUniversal.Xperimental, "X-");
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String line)
	{
		// Index of the character separating the name part from the value, as ParseHelper computes
		// it for parameterised lines.
		int breakPoint = ParseHelper.GetParamsBreakPoint(line);
		setKey(line.substring(0, breakPoint));
		// With a break point of 0 the key is empty and the value keeps the whole line; otherwise
		// the separator is dropped, so "X-FOO:bar" with break point 5 gives key "X-FOO" and value
		// "bar".
		setValue(breakPoint == 0 ? line : line.substring(breakPoint + 1));
	}

	@Override
	protected String toStringConcrete(IElementVersion version)
	{
		// The value is written as stored, without the escaping that iCalLocation applies to its
		// value.
		return StringUtilsNew.ReturnStringOrNothing(getKey()) + ":" + StringUtilsNew.ReturnStringOrNothing(getValue());
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalXperimental();
	}
}
