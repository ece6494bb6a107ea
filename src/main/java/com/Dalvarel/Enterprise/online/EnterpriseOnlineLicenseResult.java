/*
 * Holds the enterprise id taken from a decoded online enterprise license. The id is set only
 * through the constructor.
 */
package com.Dalvarel.Enterprise.online;

public class EnterpriseOnlineLicenseResult
{
	private String enterpriseId;
	
	public EnterpriseOnlineLicenseResult(String enterpriseId)
	{
		this.setEnterpriseId(enterpriseId);
	}

	public String getEnterpriseId()
	{
		return enterpriseId;
	}

	private void setEnterpriseId(String enterpriseId)
	{
		this.enterpriseId = enterpriseId;
	}
}
