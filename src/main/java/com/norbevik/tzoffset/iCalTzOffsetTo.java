/*
 * Represents the TZOFFSETTO property, reusing the offset parsing and formatting of
 * iCalTzOffsetBase and supplying only its type, name and empty copy.
 */
package com.norbevik.tzoffset;

import com.norbevik.enumerations.elements.ElementTypeVTimezone;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalTzOffsetTo extends iCalTzOffsetBase
{

	public iCalTzOffsetTo() {
		super(ElementTypeVTimezone.TZOffsetTo,"TZOFFSETTO");
	}
	
	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalTzOffsetTo();
	}
}
