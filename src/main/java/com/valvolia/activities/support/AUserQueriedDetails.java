/*
 * Immutable, serializable set of details gathered for a known provider: URL, username or hint
 * text, and provider. Each constructor fills either the username or the hint text and leaves the
 * other null. The string getters pass values through ReturnStringOrNothing, and getProvider falls
 * back to the subclass's default when no provider was given.
 */
package com.valvolia.activities.support;

import com.base.NullHelper;
import com.valretor.StringUtilsNew;

import java.io.Serializable;

public abstract class AUserQueriedDetails<SpecialProviderEnum extends Enum<SpecialProviderEnum>,
		SpecialProviderEnumInterface extends IKnownProvider<SpecialProviderEnum>>
	 implements Serializable
{
	private static final long serialVersionUID = -814238219625598581L;

	private final String url;
	private final String username;
	private final SpecialProviderEnumInterface provider;
	private final String hintTextToDisplay;

	public AUserQueriedDetails(String url, String username, SpecialProviderEnumInterface provider)
	{
		// hintTextToDisplay is null in this constructor
		this.provider = provider;
		this.url = url;
		this.username = username;

		hintTextToDisplay = null;
	}

	/**
	 * Used by BaseActivityVendorList, through its subclass's to method, for a vendor with nothing
	 * to query.
	 */
	public AUserQueriedDetails(String url, SpecialProviderEnumInterface provider, String hintTextToDisplay)
	{
		// username is null in this constructor
		this.url = url;
		this.username = null;

		this.provider = provider;
		this.hintTextToDisplay = hintTextToDisplay;
	}

	public String getHintTextToDisplay()
	{
		return StringUtilsNew.ReturnStringOrNothing(hintTextToDisplay);
	}

	public SpecialProviderEnumInterface getProvider()
	{
		return NullHelper.coalesce(provider, getDefaultProviderInterface());
	}

	/**
	 * Supplies the provider that getProvider returns when the constructor received null.
	 */
	protected abstract SpecialProviderEnumInterface getDefaultProviderInterface();

	public String getUrl()
	{
		return StringUtilsNew.ReturnStringOrNothing(url);
	}

	public String getUsername()
	{
		return StringUtilsNew.ReturnStringOrNothing(username);
	}
}
