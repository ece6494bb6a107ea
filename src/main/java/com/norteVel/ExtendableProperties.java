/*
 * Stores named extra values in a Hashtable and answers presence checks and lookups for
 * IExtendableProperties; adding a name that already exists replaces its value. Hashtable rejects
 * null names and null values with a NullPointerException.
 */
package com.norteVel;

import java.util.Hashtable;

public class ExtendableProperties implements IExtendableProperties 
{
	private Hashtable<String, Object> _extendedProperties = new Hashtable<String, Object>();
	
	@Override
	public void AddExtendedPropertie(String properyName, Object o)
	{
		if (GetHasExtendedPropertie(properyName))
		{
			this._extendedProperties.remove(properyName);
		}
		
		this._extendedProperties.put(properyName, o);
	}
	
	@Override
	public boolean GetHasExtendedPropertie()
	{
		if (this._extendedProperties != null)
		{
			return this._extendedProperties.size() > 0;
		}
		else 
		{
			return false;	
		}	
	}
	
	@Override
	public boolean GetHasExtendedPropertie(String properyName)
	{
		// On an empty table this returns false before containsKey runs.
		if (GetHasExtendedPropertie())
		{
			return this._extendedProperties.containsKey(properyName) == true;
		}
		else
		{
			return false;				
		}
	}	
	
	
	@Override
	public Object GetExtendedPropertie(String propertyName)
	{
		if (GetHasExtendedPropertie())
		{
			// Returns null both for an absent name and when no property is stored at all.
			return this._extendedProperties.get(propertyName);
		}
		else
		{
			return null;
		}
	}

}
