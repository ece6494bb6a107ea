/*
 * Display wrapper around a vendor name, with a placeholder when no name is given.
 */
package com.valvolia.calendarcontactsyncui.listview;

import com.valvolia.calendarcontactsyncui.helper.Tag;
import com.valretor.StringUtilsNew;

public class KnownVendorDisplayEntity extends Tag
{
	private final String vendorName;

	public KnownVendorDisplayEntity(String vendorName)
	{		
		this.vendorName = StringUtilsNew.ReturnStringOrDefault(vendorName, "No vendor name given");
	}	

	public String getVendorName()
	{
		return vendorName;
	}
	
	/**
	 * True when the inherited tag is null, which marks an unknown vendor.
	 */
	public boolean representsUnknownVendor()
	{
		return getTag() == null;
	}	
}
