package com.norbevik.base;

import com.lantelin.ArrayHelper;
import com.norbevik.version.VersionHelper;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElement;
import com.valretor.StringUtilsNew;
import com.valretor.support.BreakFormat;

/**
 * Base for any parser element which has custom parsable elements
 * and override the ToString implementation.
 * Also has a field to store a list of values which need to be
 * at the start.
 */
public abstract class ParserParseElement extends ParserElement implements IParserParseElement
{
	/////////////////////////////Private fields
	/**
	 * Contains all the values which should BE at the start of
	 * the line part which should be parsed with this element
	 */
	private String[] startsWith;
	
	/**
	 * Define how to break lines
	 */
	private BreakFormat breakFormatForToString = BreakFormat.UseUpperCaseN;
	
	/////////////////////////////Constructor
	/**
	 * The public constructor
	 * @param iElementType - The type of the element
	 * @param startsWith - All values for "StartsWith" or NULL for none
	 */
	public ParserParseElement(IElementType iElementType, String... startsWith)
	{
		//Set the base
		super(iElementType);
		
		//Set the properties
		this.startsWith = ArrayHelper.UnlimitedArgumentsNullChecker(startsWith);
	}
	
	/////////////////////////////Public methods
	/**
	 * Set the break format for text.
	 * When using QuotetPrintable this is a soft break always.
	 * @param format - The format for the breaks. When null the formatter will not change.
	 */
	public void setBreakFormatForText(BreakFormat format)
	{
		if(format != null)
		{
			this.breakFormatForToString = format;
		}
	}
	
	/////////////////////////Implemented methods
	@Override
	public void Parse(IElementVersion version, String line)
	{		
		//Check, if we match the version
		if(version != null && !CheckVersionSupported(version))
		{
			VersionHelper.ThrowVersionNotSupportedException();
		}
		
		//Run the concrete
		ParseConcrete(version, line);
	}

	@Override
	public String[] GetStartsWith()
	{
		return startsWith;
	}

	@Override
	public boolean HasDefinedStartsWith()
	{
		return ArrayHelper.HasValues(startsWith);
	}

	@Override
	public boolean CompareStartsWith(String compare)
	{
		if(!HasDefinedStartsWith())
		{
			return false;
		}
		
		return StringUtilsNew.ContainsIgnoreNullAndCase(GetStartsWith(), compare);
	}
	
	/**
	 * Same as the normal toString method, but not tries
	 * to use any line breaks.
	 * @param version - The version for the string
	 * @return - The part without any breaks.
	 */
	public String toStringWithoutBreaks(IElementVersion version)
	{
		return super.toString(version);
	}

	////////////////////////////Overridden ToString
	@Override
	public String toString(IElementVersion version)
	{
		//Get the base version
		String unbreakedContent = super.toString(version);
		
		//Return with break
		return (UseQuotetPrintableEncoding() 
				? StringUtilsNew.BuildStringWithSoftBreak(unbreakedContent, breakFormatForToString) 
						: StringUtilsNew.BuildStringWithOctetBreak(unbreakedContent, breakFormatForToString));
	}
	
	///////////////////////////Concrete methods
	/**
	 * Concrete method for the actual parsing after this base form
	 * a new element. This does not update the start with and some states.
	 * @param version - The version to parse the data
	 * @param line - The line part to parse
	 */
	protected abstract void ParseConcrete(IElementVersion version, String line);
	
	/**
	 * Whether toString uses soft breaks (quotet printable)
	 * instead of octet breaks
	 */
	public boolean UseQuotetPrintableEncoding()
	{
		return false;
	}
}
