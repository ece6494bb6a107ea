/*
 * Looks up a previously stored content hash on an event by scanning its parser-information
 * children for the first one typed ContainerHash.
 */
package com.norbevik.helper.parser;

import com.norbevik.helper.ElementTypeHelper;
import com.norbevik.helper.list.ParserLists;
import com.norbevik.interfaces.IElementType;
import com.norbevik.parser.parentcontainer.VEventContainer;
import com.norbevik.parserinformation.ElementTypeParserInformation;
import com.norbevik.parserinformation.ParserInformation;

import java.util.List;
import java.util.Stack;

public class ParserInformationHelper
{
	/**
	 * A shared one-element type path, handed to ParserLists.GetAllChildsFromList to select the
	 * parser-information children; it is built once, when the class loads.
	 */
	private final static Stack extractHashStack = new Stack<IElementType>()
	{
		{
			this.add(ElementTypeParserInformation.ParserInformation);
		}
	};

	/**
	 * Tries to get the appointment hash, if the hash already exists
	 * 
	 * @param container
	 * @return empty string if not exists 
	 */
	public static String extractAppointmentHash(VEventContainer container)
	{
		String result = "";

		List<ParserInformation> parserInformations = ParserLists.GetAllChildsFromList(container, extractHashStack, ParserInformation.class);

		for (ParserInformation parserInformation : parserInformations)
		{
			// The first matching entry wins; if none matches, the caller gets the empty string.
			if (ElementTypeHelper.isEqual(parserInformation.getInformationType(), ElementTypeParserInformation.ContainerHash))
			{
				result = parserInformation.getValue();
				break;
			}
		}

		return result;
	}
}
