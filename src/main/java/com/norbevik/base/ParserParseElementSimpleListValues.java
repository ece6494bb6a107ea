package com.norbevik.base;

import com.norbevik.interfaces.IElementType;
import com.norbevik.interfaces.IElementVersion;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class which is a base for parser elements with simple list
 * based arguments, like integers or simple strings.
 * (No structured data).
 * @param <T> - Type for the list
 */
public abstract class ParserParseElementSimpleListValues<T>  extends ParserParseElement
{
	/////////////////////////////////////////////Private fields
	/**
	 * Contains all the types for this list
	 */
	private List<T> values;
	
	/////////////////////////////////////////////Constructors
	/**
	 * Complements the normal base constructor
	 * @param iElementType
	 * @param startsWith
	 */
	public ParserParseElementSimpleListValues(IElementType iElementType, String startsWith)
	{
		//Set the basics
		super(iElementType, startsWith);
		
		//Setup the list
		values = new ArrayList<T>();
	}

	/////////////////////////////////////////////Public method
	/**
	 * Add a value to the values.
	 * This data set prevents duplications and nulls
	 * @param value - Value to add. Nulls are dismissed
	 */
	public void AddValue(T value)
	{
		if(value != null && !values.contains(value))
		{
			values.add(value);
		}
	}
	
	/**
	 * Remove an element from the value list
	 * @param value
	 */
	public void RemoveValue(T value)
	{
		if(value != null)
		{
			values.remove(value);
		}
	}
	
	/**
	 * Return all values as a unmodifiable list
	 * @return
	 */
	public List<T> GetValues()
	{
		return Collections.unmodifiableList(values);
	}
	
	////////////////////////////////////////////Overriden methods
	/**
	 * The string value consists of the first starts with part,
	 * followed by "=" and the string representation of all values.
	 * Values are separated by comma in this implementation.
	 */
	@Override
	public String toStringConcrete(IElementVersion version)
	{
		//Create the string builder
		StringBuilder builder = new StringBuilder();
		
		//Loop over all elements
		for(int i = 0; i < values.size(); i++)
		{
			//For readers, etc.
			T element = values.get(i);
			
			//Add this
			builder.append(ConvertListValueToString(element, version));
			
			//Use a comma, if we have another elements
			if(i < (values.size() - 1))
			{
				builder.append(",");
			}
		}
		
		//Use prepared string
		return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + "=" + builder.toString();
	}
	
	/////////////////////////////////////////////Abstract Methods
	/**
	 * Needs to transform the value object to the string value
	 * @param value - The value
	 * @param version - The version to handle the data
	 * @return - The string
	 */
	protected abstract String ConvertListValueToString(T value, IElementVersion version);
}
