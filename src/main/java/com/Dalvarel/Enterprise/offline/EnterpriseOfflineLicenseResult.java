/*
 * Holds the allowed domains decoded from an offline enterprise license. They are copied in when
 * the object is built and handed out as a new array on each call.
 */
package com.Dalvarel.Enterprise.offline;

import com.lantelin.ListHelper;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseOfflineLicenseResult 
{
	private List<String> allowedDomains = new ArrayList<String>();
	
	public EnterpriseOfflineLicenseResult(List<String> allowedDomains)
	{
		if(ListHelper.HasValues(allowedDomains))
		{
			this.allowedDomains.addAll(allowedDomains);
		}
	}
	
	public String[] GetAllowedDomains()
	{
		return allowedDomains.toArray(new String[0]);
	}
}
