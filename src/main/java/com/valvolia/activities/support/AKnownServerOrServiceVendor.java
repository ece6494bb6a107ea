/*
 * Describes a known server vendor by name, provider type and base URL template, and works out
 * which template parts the user still has to supply. The constructor scans the base URL for each
 * EAdditionalConfigParts placeholder and records a KnownUrlType with a localized label for every
 * match. hasSomethingToQuery reports whether any were found, which BaseActivityVendorList uses to
 * pick the next screen, and to() wraps the vendor in a list display entity carrying itself as tag.
 */
package com.valvolia.activities.support;

import android.content.Context;

import com.lantelin.ListHelper;
import com.valvolia.calendarcontactsyncui.R;
import com.valvolia.calendarcontactsyncui.listview.KnownVendorDisplayEntity;
import com.valretor.StringUtilsNew;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AKnownServerOrServiceVendor<T extends Enum<T>, K extends IKnownProvider<T>> implements Serializable
{
	private static final long serialVersionUID = -2061313100509432467L;
	private String BaseUrl;
	private K ServerType;
	private String VendorName;

	/**
	 * Stays empty unless the constructor with a hint resource is used.
	 */
	private String hintText = "";

	/**
	 * Filled during construction by ExtractKnownUrlTypes; getKnownTypes hands out this same list.
	 */
	private List<KnownUrlType> knownTypes = new ArrayList<>();

	public AKnownServerOrServiceVendor(K serverType, String vendorName, String baseUrl)
	{
		setServerType(serverType);
		setVendorName(vendorName);
		setBaseUrl(baseUrl);

		// Runs after the base URL is set, which it reads; the base URL must be non-null here
		// because contains is called on it.
		ExtractKnownUrlTypes();
	}

	/**
	 * Called from the constructor, before subclass field initializers have run, so implementations
	 * must not depend on their own instance fields.
	 */
	protected abstract Context getApplicationContext();

	/**
	 * Each placeholder is checked on its own, so a template containing both the user account and
	 * the system name placeholder records two entries, in the order of the checks.
	 */
	private void ExtractKnownUrlTypes()
	{
		if (getBaseUrl().contains(EAdditionalConfigParts.DomainOrIPAndPort.getUrlPart()))
		{
			getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.DomainOrIPAndPort, getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorServerPort)));
		}
		if (getBaseUrl().contains(EAdditionalConfigParts.DomainOrIP.getUrlPart()))
		{
			getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.DomainOrIP, getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorServer)));
		}
		if (getBaseUrl().contains(EAdditionalConfigParts.UserAccount.getUrlPart()))
		{
			getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.UserAccount, getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorUsername)));
		}
		if (getBaseUrl().contains(EAdditionalConfigParts.SystemName.getUrlPart()))
		{
			getKnownTypes().add(new KnownUrlType(EAdditionalConfigParts.SystemName, getApplicationContext().getString(R.string.CalDAVGuidedConfigKnownVendorSystemName)));
		}
	}

	public static void toAppWebsiteHTMLCode(final Context context, final List<? extends AKnownServerOrServiceVendor> knownVendors)
	{
		for (final AKnownServerOrServiceVendor knownVendor : knownVendors)
		{
			String vendorName = knownVendor.getVendorName();
			String strVendorHeaderFmt = context.getString(R.string.OnlineConfigsToHTMLVendorHeader, knownVendor.getVendorName());

			String strTemplateUrlFmt = knownVendor.getBaseUrl();

			// this is not localized as it is used as part of the website builder
			if (StringUtilsNew.IsNotNullOrEmpty(knownVendor.getHintText()))
			{
				String strHintTextSpan = knownVendor.getHintText();
			}

			if (ListHelper.HasValues(knownVendor.getKnownTypes()))
			{
				String strQueryUrlParts = context.getString(R.string.OnlineConfigsToHTMLReplaceablePartsHeader);
				for (KnownUrlType knownType : (List<KnownUrlType>) knownVendor.getKnownTypes())
				{
					//.urlPartIdentifier must never be translated!
					knownType.getUrlPartIdentifier();
					knownType.getUrlPartLocalizedName();
				}
			}
		}
	}

	public String getBaseUrl()
	{
		return BaseUrl;
	}

	private void setBaseUrl(String baseUrl)
	{
		BaseUrl = baseUrl;
	}

	public String getHintText()
	{
		return hintText;
	}

	public List<KnownUrlType> getKnownTypes()
	{
		return knownTypes;
	}

	public K getServerType()
	{
		return ServerType;
	}

	private void setServerType(K serverType)
	{
		ServerType = serverType;
	}

	public String getVendorName()
	{
		return VendorName;
	}

	private void setVendorName(String vendorName)
	{
		this.VendorName = vendorName;
	}

	public boolean hasSomethingToQuery()
	{
		return ListHelper.HasValues(getKnownTypes());
	}

	public boolean isHttpsServer()
	{
		return StringUtilsNew.StartWithIgnoreCase(BaseUrl, "https");
	}

	public abstract <R extends AUserQueriedDetails<T, K>> R toQueryDetails();

	/**
	 * The hint resource is resolved after the main constructor has extracted the URL parts,
	 * through the same application context.
	 */
	public AKnownServerOrServiceVendor(K serverType, String vendorName, String baseUrl, int resHintText)
	{
		this(serverType, vendorName, baseUrl);
		hintText = getApplicationContext().getString(resHintText);
	}

	/**
	 * The entity shows the vendor name and keeps this vendor as tag, which
	 * continueWithConfiguration casts back.
	 */
	public KnownVendorDisplayEntity to()
	{
		final KnownVendorDisplayEntity entity = new KnownVendorDisplayEntity(VendorName);
		entity.setTag(this);
		return entity;
	}
}
