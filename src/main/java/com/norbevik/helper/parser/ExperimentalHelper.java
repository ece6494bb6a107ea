/*
 * Groups the experimental elements found in a parser container by their key, upper-cased, so that
 * lookups ignore letter case. The constructor builds the map once, and getExperimentalForKey
 * normalises the key the same way before answering from it.
 */
package com.norbevik.helper.parser;

import com.base.NullHelper;
import com.norbevik.container.ParserElementsContainer;
import com.norbevik.enumerations.elements.ElemenTypeUniversal;
import com.norbevik.experimental.iCalXperimental;
import com.norbevik.helper.list.ParserLists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperimentalHelper
{
	private final Map<String, List<iCalXperimental>> xperimentalElements;

	public ExperimentalHelper(ParserElementsContainer parserElementsContainer)
	{
		xperimentalElements = new HashMap<String, List<iCalXperimental>>();

		for (iCalXperimental xperimental : ParserLists.GetAllChildsFromList(parserElementsContainer, ElemenTypeUniversal.Xperimental, iCalXperimental.class))
		{
			// Within each key's list, elements keep the order in which the container returned
			// them; for example, "x-a" and "X-A" both land in one list under "X-A".
			String key = abstractKey(xperimental.getKey());

			List<iCalXperimental> list = xperimentalElements.get(key);
			if (list == null)
			{
				list = new ArrayList<iCalXperimental>();
				xperimentalElements.put(key, list);
			}

			list.add(xperimental);
		}
	}

	private String abstractKey(String key)
	{
		// A null key maps to the empty string, so elements without a key share one group, and a
		// null lookup finds that group.
		return key != null ? key.toUpperCase() : "";
	}

	public List<iCalXperimental> getExperimentalForKey(String key)
	{
		List<iCalXperimental> list = NullHelper.coalesce(xperimentalElements.get(abstractKey(key)));
		// An unknown key yields a fresh empty list, never null.
		return list != null ? list : new ArrayList<iCalXperimental>();
	}
}
