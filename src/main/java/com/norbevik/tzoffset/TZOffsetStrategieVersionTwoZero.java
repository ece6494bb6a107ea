/*
 * Parses a TZOFFSETFROM or TZOFFSETTO value, a sign followed by HHMM, into a signed millisecond
 * offset on the element.
 */
package com.norbevik.tzoffset;

import com.norbevik.interfaces.IElementParserStrategie;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.parser.ParserStrategieParam;
import com.norbevik.stringparser.ParseHelper;
import com.norbevik.stringparser.ParserParts;

public class TZOffsetStrategieVersionTwoZero extends ParserStrategieParam implements IElementParserStrategie<iCalTzOffsetBase>
{

	@Override
	public void Parse(IElementVersion version, iCalTzOffsetBase element, String text)
	{
		ParserParts p = ParseHelper.GetParserParts(text);
		// value is a sign followed by HHMM
		String strValue = p.getValuePart();
		// Characters 1 and 2 hold the hours and 3 and 4 the minutes. A value shorter than five
		// characters makes charAt throw StringIndexOutOfBoundsException.
		String strHour = Character.toString(strValue.charAt(1)) + Character.toString(strValue.charAt(2));
		String strMinute = Character.toString(strValue.charAt(3)) + Character.toString(strValue.charAt(4));
		
		int hour = Integer.parseInt(strHour);
		int minute = Integer.parseInt(strMinute);
		boolean isNeg = false;
		if(strValue.charAt(0) == '-'){
			isNeg = true;
		}
		// Any first character other than '-' counts as positive. Example: -0530 gives 5*60+30 =
		// 330 minutes, 19,800,000 ms, negated to -19,800,000.
		long minutes = hour * 60 + minute;
		long millisec = minutes * 60 * 1000;
		if(isNeg){
			millisec = millisec * (-1l);
		}
		element.setOffsetMilliSec(millisec);
	}

}
