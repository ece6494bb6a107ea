/*
 * Holds the identifier from a component's UID property and converts it both ways. Parsing is
 * delegated to UidStrategieTwoZero, which copies the raw value. Output writes the property name, a
 * colon and the identifier passed through the escaping helper.
 */
package com.norbevik.uid;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalUID extends ParserParseElement implements IParserParseElementCloneable
{

	/**
	 * Null until parsed or set.
	 */
	private String uid;

	public iCalUID() {
		super(ElementTypeChilds.UID,"UID");
	}	
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}


	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		// Returns a new instance of the same element type and name, without copying the
		// identifier.
		return new iCalUID();
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String text)
	{
		UidStrategieTwoZero zero = new UidStrategieTwoZero();
		zero.Parse(version, this, text);
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		String str =  StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(uid) ;
		return str;
	}

}
