/*
 * Extends com.misario.ListHelper with Filter, which returns a new list of the matching items in
 * input order and leaves the input list as it is.
 */
package com.norteVel;

import java.util.ArrayList;

public class ListHelper<T> extends com.misario.ListHelper<T>
{
	/**
	 * @return the items the filter matches
	 */
	public ArrayList<T> Filter(ArrayList<T> items, IBasicFilter<T> filter)
	{
		ArrayList<T> ret = new ArrayList<T>();
		for (T item : items)
		{
			if (filter.match(item))
				ret.add(item);
		}
		return ret;
	}
}
