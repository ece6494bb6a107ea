/*
 * Serializable holder for the result of a guided configuration: URL, username, password or refresh
 * token, client certificate alias and provider. The alias and secret getters pass values through
 * ReturnStringOrNothing, and getProvider falls back to the subclass's getDefaultProvider when no
 * provider was set, while URL and username come back exactly as stored.
 */
package com.valvolia.activities.support;

import com.base.NullHelper;
import com.valretor.StringUtilsNew;

import java.io.Serializable;

public abstract class AGuidedConfigData<KnownProvider extends IKnownProvider<?>> implements Serializable
{
	private static final long serialVersionUID = 103088015388028754L;
	private String Url;
	private String Username;
	private String ClientCertificateAlias;
	/**
	 * Protected and may be null; reading it through getProvider applies the default fallback.
	 */
	protected KnownProvider provider;
	private String passwordOrRefreshToken;

	/**
	 * Leaves the password and the certificate alias null.
	 */
	public AGuidedConfigData(String url, String username, KnownProvider provider)
	{
		setProvider(provider);
		setUsername(username);
		setUrl(url);
	}

	/**
	 * Copies URL, username, certificate alias and provider from another instance and puts the
	 * given refresh token in the password slot, so the copy differs from the source only in its
	 * secret.
	 */
	protected AGuidedConfigData(final AGuidedConfigData<KnownProvider> guidedConfigData, final String refreshToken)
	{
		this(guidedConfigData.Url, guidedConfigData.Username, refreshToken, guidedConfigData.ClientCertificateAlias, guidedConfigData.provider);
	}

	public AGuidedConfigData(String url, String username, String password, KnownProvider provider)
	{
		setProvider(provider);
		setUsername(username);
		setPasswordOrRefreshToken(password);
		setUrl(url);
	}

	public AGuidedConfigData(String url, String username, String password, String clientCertificateAlias, KnownProvider provider)
	{
		setProvider(provider);
		setUsername(username);
		setPasswordOrRefreshToken(password);
		setClientCertificateAlias(clientCertificateAlias);
		setUrl(url);
	}

	protected abstract KnownProvider getDefaultProvider();

	public String getClientCertificateAlias()
	{
		return StringUtilsNew.ReturnStringOrNothing(ClientCertificateAlias);
	}

	public String getPasswordOrRefreshToken()
	{
		return StringUtilsNew.ReturnStringOrNothing(this.passwordOrRefreshToken);
	}

	public KnownProvider getProvider()
	{
		return NullHelper.coalesce(provider, getDefaultProvider());
	}

	public String getUrl()
	{
		return Url;
	}

	public String getUsername()
	{
		return Username;
	}

	private void setClientCertificateAlias(final String clientCertificateAlias)
	{
		ClientCertificateAlias = clientCertificateAlias;
	}

	/**
	 * Protected so subclasses can replace the secret after construction.
	 */
	protected void setPasswordOrRefreshToken(final String passwordOrRefreshToken)
	{
		this.passwordOrRefreshToken = passwordOrRefreshToken;
	}

	private void setProvider(KnownProvider provider)
	{
		this.provider = provider;
	}

	private void setUrl(String url)
	{
		Url = url;
	}

	private void setUsername(String username)
	{
		Username = username;
	}
}
