/*
 * Represents the TZOFFSETFROM property; parsing, storage and output all come from
 * iCalTzOffsetBase, and CloneWithoutData returns a new empty instance.
 */
package com.norbevik.tzoffset;

import com.norbevik.enumerations.elements.ElementTypeVTimezone;
import com.norbevik.interfaces.IParserParseElementCloneable;

public class iCalTzOffsetFrom extends iCalTzOffsetBase
{
	public iCalTzOffsetFrom() {
		super(ElementTypeVTimezone.TZOffsetFrom,"TZOFFSETFROM");
	}	

	@Override
	public IParserParseElementCloneable CloneWithoutData()
	{
		return new iCalTzOffsetFrom();
	}
	
}
