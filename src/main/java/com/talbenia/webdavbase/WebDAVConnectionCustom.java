package com.talbenia.webdavbase;

import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;

import com.lantelin.ArrayHelper;

import javax.net.ssl.TrustManager;

/**
 * Stores an optional custom SSL socket factory together with the trust managers passed alongside
 * it. Both are set in one call and read back through the getters.
 */
public class WebDAVConnectionCustom {
	
	private LayeredConnectionSocketFactory customSSLFactory;
	private TrustManager[] trustManager;
	
	/**
	 * Clears only the factory; the trust managers stay, so hasTrustManager can still be true
	 * afterwards.
	 */
	public void forgetCustomSSLFactory() {
		this.customSSLFactory = null;
	}
	
	/**
	 * Gets the custom SSL factory (can be null)
	 */
	public LayeredConnectionSocketFactory getCustomSSLFactory() {
		return customSSLFactory;
	}
	
	public TrustManager[] getTurstManager() {
		return trustManager;
	}
	
	public boolean hasCustomSSLFactory() {
		return !(customSSLFactory==null);
	}
	
	public boolean hasTrustManager() {
		return ArrayHelper.HasValues(trustManager);
	}
	
	public void useCustomSSLFactory(TrustManager[] trustManager, LayeredConnectionSocketFactory customSSLFactory) {
		this.customSSLFactory = customSSLFactory;
		this.trustManager = trustManager;
	}
	
}
