/*
 * Collects non-null elements, and lists that ListHelper.HasValues accepts, into an ArrayList and
 * returns them as a typed array. The array class passed to the constructor supplies the element
 * type that generic erasure drops at runtime.
 */
package com.draritra;

import com.lantelin.ListHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ListAbstraction<T>	{
	
	
	private final List<T> list = new ArrayList<T>();
	private Class<T[]> clazz;
	
	public ListAbstraction(Class<T[]> classToUse)
	{
		clazz=classToUse;
	}
	
	public void AddElement( List<T> list)
	{
		if(ListHelper.HasValues(list))
			this.list.addAll(list);
	}
	
	public void AddElement( T element)
	{
		if(element!=null)
			this.list.add(element);
	}
	
	public void Clear()
	{
		list.clear();
	}
	
	public boolean hasContent()
	{
		return !list.isEmpty();
	}
	
	public int size()
	{
		return list.size();
	}
	
	public T[] GetElements() 	{
	    Object[] objectList = list.toArray();
	    // Uses the component type of clazz, so String[].class yields a String[] sized to the
	    // current element count.
	    T[] genericList = (T[])Array.newInstance(clazz.getComponentType(), objectList.length);
	    System.arraycopy(objectList, 0, genericList, 0, genericList.length);
	    return genericList;
	}
	
	public T[] GetElementsAndClear()
	{
		T[] result =GetElements(); 
		list.clear();
		return result;
	}
}
