package com.norbevik.base;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParamCheckParseSuccess;
import com.norbevik.interfaces.IParserParseElement;
import com.valretor.StringUtilsNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This object represents the params of the elements with parameters.
 * The elements only need to extend through the parameters and get their
 * params though the params property.
 * This class can serve as better strategie than extending through the parserparseelement
 * 
 */
public abstract class ParserStrategieParamBase
{
	////////////////////////////////////////Private fields
	/**
	 * Contains all parser which can be possibly used for parse parsermparts
	 */
	private ArrayList<IParserParseElement> paramsParser = new ArrayList<IParserParseElement>();
	
	////////////////////////////////////////////////Protected methdos
	/**
	 * Parses certain params.
	 * This method is called everytime params shall be parsed
	 * and only needs to be filled out
	 * @param version - The version of the calendar
	 * @param params - The params with always preset params given through defaultparams
	 * @param line - The line to be analyzed
	 */
	public void HandleParams(IElementVersion version, ParserElementWithParams params, String line)
	{
		//Let's sort the lists
		Collections.sort(paramsParser, parserSortingForNoneStartWithParams);
		
		//Split at every ; which is not escaped by a backslash or preceded by &amp
		String[] parts = line.split("(?<!\\\\)(?<!&amp);");

		//we now have all parts so we have to analyze each one seperated by any existing =
		for (String part : parts)
		{
			//We have to retrace the original textformat *but* we have to save all \ 
			//so we can use regex
			String retraceTextFormating = StringUtilsNew.decodeRFC6868(part);
			
			//We have to analyze the part even further to get our neccessary informations
			String[] subParts = retraceTextFormating.split("(?<!\\\\)=");
			
			//To verify that our current part ALREADY has been analysed
			boolean alreadyFoundParser = false;
			
			//We get out the ical params
			for(IParserParseElement iCalParamsParser : getParamsParser())
			{
				//If our STARTSWITH is empty we automatically have to parse ANY param no matter it's name
				if ((!iCalParamsParser.HasDefinedStartsWith() && !alreadyFoundParser) 
						|| iCalParamsParser.CompareStartsWith(subParts[0]))
				{
					//we set all needed informations to calculate the values
					iCalParamsParser.Parse(version, retraceTextFormating);
					
					//resetting values
					boolean isParsed = false;
					
					//If we have a ParseChecker, we need to check for a successfull
					//parse. This allows to try to parse different values
					if (iCalParamsParser instanceof IParamCheckParseSuccess)
					{
						// A parser can reject the part here, leaving it free for later parsers,
						// including a catch-all.
						isParsed = ((IParamCheckParseSuccess) iCalParamsParser).HasParsedValuesSuccessfull();
					} else
					{
						// Without the success check, calling Parse always counts as a match.
						isParsed = true;
					}

					//Parsed successfull
					if (isParsed)
					{
						//we add the param to our list for IICALPARAMs
						params.getParams().AddElement(iCalParamsParser);
						// Catch-all parsers come after the named ones, so this flag keeps them
						// from parsing a part a named parser already took. It also lets only the
						// first successful catch-all take the part. Named parsers still match even
						// after this is set.
						alreadyFoundParser = true;
					}
				}
			}
			
			//Additional handling for parameters which could not be matched
			if(!alreadyFoundParser)
			{
				// This runs once per part that no parser accepted. The name passed is the text
				// before the first unescaped '='.
				HandleDidNotFindParamParser(version, params, retraceTextFormating, subParts[0]);
			}
		}
	}
	
	////////////////////////////////////////////Overridables
	/**
	 * List of all params parsers which are used or should be checked
	 * @return - List of param parsers for this strategie
	 */
	public List<IParserParseElement> getParamsParser()
	{
		// HandleParams sorts the field, not the list returned here, so an override returning
		// another list is walked in that list's own order.
		return paramsParser;
	}
	
	/**
	 * Called when a param which was found could not be assigned to a "real"
	 * parserparseelement object. This allows the attachInput params to 
	 * create elements based on the raw input,
	 * @param version - Version of the inputdata
	 * @param params - Data to attach the params
	 * @param line - The line to parse
	 * @param part - The part name which was found, but
	 * could not be matched
	 */
	protected abstract void HandleDidNotFindParamParser(IElementVersion version, ParserElementWithParams params, String line,
			String part);
	
	////////////////////////////////////////Sorting class
	/**
	 * Special class for sorting the parser with special value startswith declared and not
	 */
	private final class PlateNotDefinedStartWithParserLast implements Comparator<IParserParseElement>
	{
		@Override
		public int compare(IParserParseElement o1, IParserParseElement o2)
		{
			// Parsers with a defined startsWith map to 0 and catch-all parsers to 1, so named
			// parsers sort first. The result is always -1, 0 or 1. Collections.sort is stable, so
			// order within each group is kept.
			return (o1.HasDefinedStartsWith() ? 0 : 1) - (o2.HasDefinedStartsWith() ? 0 : 1);
		}
	}
	
	/**
	 * Contains the reference to the sorting class for the params parsers
	 */
	private final PlateNotDefinedStartWithParserLast parserSortingForNoneStartWithParams = new PlateNotDefinedStartWithParserLast();
}
