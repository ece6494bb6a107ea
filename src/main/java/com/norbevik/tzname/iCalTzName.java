/*
 * Holds the name from a time zone TZNAME property and converts it both ways. Parsing is delegated
 * to TzNameStrategieTwoZero, which keeps the raw value. Output writes the property name, a colon
 * and the stored name passed through the escaping helper.
 */
package com.norbevik.tzname;

import com.norbevik.base.ParserParseElement;
import com.norbevik.enumerations.elements.ElementTypeVTimezone;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalTzName extends ParserParseElement implements IParserParseElementCloneable
{
	
	/**
	 * Null until parsed or set.
	 */
	private String tzname;
	
	public iCalTzName() {
		super(ElementTypeVTimezone.TZName,"TZNAME");
	}	
	
	public String getTzName() {
		return tzname;
	}

	public void setTzName(String tzname) {
		this.tzname = tzname;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version){
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}


	@Override
	public IParserParseElementCloneable CloneWithoutData(){
		// Returns a new instance with the same element type and name but no stored name.
		return new iCalTzName();
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String text){
		TzNameStrategieTwoZero zero = new TzNameStrategieTwoZero();
		zero.Parse(version, this, text);
	}

	@Override
	public String toStringConcrete(IElementVersion version){
		String str =  StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":" + StringUtilsNew.ReturnStringOrNothingAndEscape(tzname) ;
		return str;
	}

}
