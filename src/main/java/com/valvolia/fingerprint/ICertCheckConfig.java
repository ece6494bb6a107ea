package com.valvolia.fingerprint;

/**
 * Interface for handling the certificate check with a base params object.
 */
public interface ICertCheckConfig {
	/**
	 * The expected server certificate fingerprint, compared against the downloaded one.
	 */
	String getServerCertificateFingerprint();
	
	/**
	 * The expected can be changed (e.g. if the downloaded one is the most recent), therefore we need that capability here.
	 */
	void setServerCertificateFingerprint(String fingerprint);
	
	/**
	 * Returns the URL associated with this download parameters config.
	 */
	String getURL();
	
	/**
	 * Returns the name for this configuration.
	 */
	public String getConfigName();
}
