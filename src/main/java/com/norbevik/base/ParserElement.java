package com.norbevik.base;

import com.norbevik.version.VersionHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserElement;

/**
 * This base class helps out for every parser element
 * which has no custom parsable elements and only a
 * default ToString implementation.
 * You can store the type of the element.
 */
public abstract class ParserElement implements IParserElement
{
	////////////////////////////////////////Private Fields
	private IElementType IElementType;
	
	////////////////////////////////////////Constructor
	public ParserElement(IElementType IElementType)
	{
		this.IElementType = IElementType;
	}

	////////////////////////////////////////Implemented Methods of IParserElement
	@Override
	public IElementType GetIElementType()
	{
		return IElementType;
	}

	@Override
	public String toString(IElementVersion version)
	{
		//Check, if we match the version
		if(!CheckVersionSupported(version))
		{
			VersionHelper.ThrowVersionNotSupportedException();
		}
		
		return toStringConcrete(version);
	}

	@Override
	public boolean isPrintable()
	{
		return true;
	}

	/////////////////////////////////////////Concrete elements
	/**
	 * Builds the string representation of the concrete element
	 * @param version - The version which should be used to build the value
	 * @return - The string
	 */
	protected abstract String toStringConcrete(IElementVersion version);
}
