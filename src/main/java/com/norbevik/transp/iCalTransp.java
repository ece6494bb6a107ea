/*
 * Holds a single transparency value for the element registered as ElementTypeChilds.Transp with
 * start text "TRANSP". Parsing delegates to TranspStrategieTwoZero, and output writes the start
 * text, a colon and the escaped enum text.
 */
package com.norbevik.transp;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalTransp extends ParserParseElement implements IParserParseElementCloneable
{

	private TransparenceEnum value;

	public iCalTransp()
	{
		super(ElementTypeChilds.Transp, "TRANSP");
	}

	public TransparenceEnum getValue()
	{
		return value;
	}

	public void setValue(TransparenceEnum value)
	{
		// Null is ignored, so once a value is set it can only be replaced and never cleared.
		if (value != null)
		{
			this.value = value;
		}
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		// Joins the first start text, a colon and the escaped enum text, giving "TRANSP:OPAQUE"
		// for OPAQUE when escaping leaves the text unchanged.
		String value = StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":"
				+ StringUtilsNew.EscapeParamChars(EnumHelper.CallToString(this.getValue(), version));

		return value;
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String currentLine)
	{
		// A new strategy is created on every parse.
		IElementParserStrategie<iCalTransp> strategie = new TranspStrategieTwoZero();
		strategie.Parse(version, this, currentLine);
	}

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		// Returns a new element with no value set, so the transparency value is not carried over.
		return new iCalTransp();
	}
	
}
