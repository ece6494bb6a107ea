/*
 * Serves as the shared base for the two UTC offset properties. It stores the offset as signed
 * milliseconds, parses through TZOffsetStrategieVersionTwoZero, and writes the value back as a
 * sign followed by zero-padded HHMM. Subclasses only supply the element type, the name and an
 * empty copy.
 */
package com.norbevik.tzoffset;

import com.norbevik.base.ParserParseElement;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public abstract class iCalTzOffsetBase extends ParserParseElement implements IParserParseElementCloneable
{
	private long offsetMilliSec;
	
	public iCalTzOffsetBase(IElementType type,String subname) {
		super(type,subname);
		offsetMilliSec = 0;
	}

	public long getOffsetMilliSec() {
		return offsetMilliSec;
	}

	public void setOffsetMilliSec(long offsetMilliSec) {
		this.offsetMilliSec = offsetMilliSec;
	}

	@Override
	public boolean CheckVersionSupported(IElementVersion version)
	{
		return VersionHelper.CheckVersionAllowOnlyAll(version);
	}

	@Override
	protected void ParseConcrete(IElementVersion version, String text)
	{
		TZOffsetStrategieVersionTwoZero zero = new TZOffsetStrategieVersionTwoZero();
		zero.Parse(version, this, text);
	}

	@Override
	public String toStringConcrete(IElementVersion version)
	{
		// Integer division truncates toward zero, so both parts carry the offset's sign. For
		// example, -19,800,000 ms gives hour -5 and minute -330 - (-300) = -30; both are made
		// positive below and the sign comes from the prefix.
		long hourLong =  this.getOffsetMilliSec() / 1000 / 60 / 60;
		long minuteLong = ( this.getOffsetMilliSec() / 1000 / 60 ) - ( hourLong * 60 );
		String prev = "";
		// A zero offset gets a plus sign and is written as +0000.
		if(offsetMilliSec < 0){
			prev = "-";
		}else{
			prev = "+";
		}
		if(minuteLong < 0){
			minuteLong = minuteLong * (-1l);
		}
		
		if(hourLong < 0){
			hourLong = hourLong * (-1l);
		}
		String hour = StringUtilsNew.padLeft(Long.toString(hourLong),2, '0');
		String minute = StringUtilsNew.padLeft(Long.toString(minuteLong),2, '0');
		
		return StringUtilsNew.GetStringIfPossible(this.GetStartsWith(), 0) + ":" + prev + hour + minute;
	}

}
