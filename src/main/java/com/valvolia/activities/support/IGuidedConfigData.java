/*
 * Serializable set of configuration details for a known provider: username, URL, password or
 * refresh token, provider and client certificate alias, with to() returning an AUserQueriedDetails
 * typed by the same provider.
 */
package com.valvolia.activities.support;

import java.io.Serializable;

public interface IGuidedConfigData<KnownProvider extends IKnownProvider<?>> extends Serializable {
	AUserQueriedDetails<?, KnownProvider> to();

	String getUsername();

	String getUrl();

	String getPasswordOrRefreshToken();

	KnownProvider getProvider();

	String getClientCertificateAlias();
}
