package com.norbevik.base;

import com.norbevik.container.ParserElementsContainerDictionary;
import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserElement;

/**
 * Class which serves as a base for the parser elements which have
 * extra parameters which need to be checked.
 */
public abstract class ParserElementWithParams extends ParserParseElement
{
	////////////////////////////////////////////////Private fields
	/**
	 * Additional parameter and container for elements which define
	 * the values of the extra parameters for this element
	 */
	private ParserElementsContainerDictionary params;
	
	/**
	 * Constructor
	 * @param iElementType
	 * @param paramsContainer
	 * @param startsWith - Which values are expected for the start of the element
	 */
	public ParserElementWithParams(IElementType iElementType, ParserElementsContainerDictionary paramsContainer, String... startsWith)
	{
		//Setup the main parse element
		super(iElementType, startsWith);
		
		//Set the extra fields
		this.params = paramsContainer;
		
		//Verify
		if(paramsContainer == null)
		{
			throw new IllegalArgumentException("paramsContainer must not be null.");
		}
	}
	
	////////////////////////////////////////////////////////////////////Access methods
	/**
	 * Return the attached params container which has information
	 * about the values of the paramter of this parser element
	 * @return - Container with the parsed values or objects
	 */
	public ParserElementsContainerDictionary getParams()
	{
		return params;
	}
	
	////////////////////////////////////////////////Interface Methods
	@Override
	public boolean UseQuotetPrintableEncoding()
	{
		return false;
	}

	/////////////////////////////////////////Helper
	/**
	 * Return the string representation of the params associated with
	 * this parser element
	 * @param version - The version associated with the string representation
	 * @return - String value of all params
	 */
	public String paramsToString(IElementVersion version)
	{
		//Generate the result string
		IParserElement[] allElements = params.GetAllElements();
		StringBuilder result = new StringBuilder();
		int i = 0;
		for(IParserElement el : allElements)
		{
			i++;
			result.append(el.toString(version));
			if(i < allElements.length)
			{
				result.append(";");
			}
		}
		
		//Add the first ;
		if(result.length() > 0)
		{
			result.insert(0, ";");
		}
		
		return result.toString();
	}
}
