/*
 * Supplies fixed OAuth values: scope, client ID, secret, redirect URI, and the authorization and
 * token URLs.
 */
package com.valvolia.activities.support;

public interface IGoogleOAuthFixedValues {

	public String getScope();
	
	public String getClientID();
	
	public String getRedirectUri();
	
	public String getClientSecret();

	public String getAuthenticationUrl();

	public String getTokenUrl();
}
