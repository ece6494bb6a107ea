/*
 * Holds the identifier of a time zone TZID property and converts it both ways. Parsing goes
 * through TzidStrategieTwoZero, which unescapes the value. Output writes the property name, a
 * colon and the identifier passed through the escaping helper.
 */
package com.norbevik.tzid;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeVTimezone;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalTzid extends ParserParseElement implements IParserParseElementCloneable
{

	/**
	 * Null until parsed or set.
	 */
	private String tzid;

	public iCalTzid() {
		super(ElementTypeVTimezone.TZID,"TZID");
	}	
	
	public String getTzid() {
		return tzid;
	}

	public void setTzid(String tzid) {
		this.tzid = tzid;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}


	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		// Returns a new instance with the same element type and name but no identifier.
		return new iCalTzid();
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String text)
	{
		TzidStrategieTwoZero zero = new TzidStrategieTwoZero();
		zero.Parse(version, this, text);
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		// No parameters are written, in line with the parser, which drops them.
		String str =  StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(tzid) ;
		return str;
	}

}
