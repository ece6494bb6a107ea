/*
 * Reads an existing UID from a parsed component, or creates a random one and attaches it to the
 * component and to its direct container children.
 */
package com.norbevik.helper.parser;

import com.norbevik.container.ParserElementsContainer;
import com.norbevik.container.ParserElementsContainerDictionaryWithChilds;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IParserElement;
import com.norbevik.uid.iCalUID;

import java.util.UUID;

/**
 * Helping for extracting the UID
 * 
 */
public class UIDAccessHelper
{
	public static iCalUID TryGetUID(ParserElementsContainerDictionaryWithChilds parsedContainerDictionary)
	{
		iCalUID result = ParserAccessHelper.ExtractElement(parsedContainerDictionary, ElementTypeChilds.UID, iCalUID.class);
		return result;
	}

	public static String generateNewUid()
	{
		// Builds a random UUID string followed by a fixed suffix, so each call gives a different
		// value and every value ends in the same text.
		return UUID.randomUUID().toString() + "CalSync";
	}

	public static iCalUID generateNewiCalUid()
	{
		iCalUID result = new iCalUID();
		String uid = generateNewUid();
		result.setUid(uid);
		return result;
	}

	public static void AssignRandomUID(ParserElementsContainerDictionaryWithChilds single)
	{
		if (single != null)
		{
			iCalUID uid = generateNewiCalUid();

			// The same iCalUID instance is added to the component and then to each child that is
			// itself a ParserElementsContainer; any other child is skipped.
			single.AddElement(uid);

			if (single.hasChildEntries() && single.ReturnOrInitChildContainer() != null)
			{
				for (IParserElement child : single.ReturnOrInitChildContainer().GetAllElements())
				{
					if (child instanceof ParserElementsContainer)
					{
						((ParserElementsContainer) child).AddElement(uid);
					}
				}
			}
		}
	}
}
