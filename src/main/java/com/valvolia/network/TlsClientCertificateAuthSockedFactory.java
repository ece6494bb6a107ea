/*
 * Builds an Apache-style TLS socket factory for HTTP connections. get falls back to the helper's
 * trust managers and starts from an SNI-capable factory. Only when a client certificate alias is
 * given does it replace that with a factory whose SSL context presents the certificate from the
 * Android KeyChain. Failures are logged and leave the SNI factory in place.
 */
package com.valvolia.network;

import android.content.Context;
import android.security.KeyChain;

import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLContexts;
import ch.boye.httpclientandroidlib.conn.ssl.TrustSelfSignedStrategy;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.valretor.StringUtilsNew;
import com.talbenia.helper.TrustManagerHelper;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;

public class TlsClientCertificateAuthSockedFactory {
	
	public static LayeredConnectionSocketFactory get(TrustManager[] trustManager, Context androidContext, final String clientCertAlias)
	{
		if (!ArrayHelper.HasValues(trustManager)) trustManager = TrustManagerHelper.getTrustManager();
		
		// Without a Context neither factory can be made, so callers get null.
		if (androidContext == null) return null;
		
	    LayeredConnectionSocketFactory sslSocketFactory = new TlsSniSocketFactory(androidContext, trustManager);
		
		try
		{
			// An empty alias means no client certificate, so the SNI factory is returned
			// unchanged.
			if (!StringUtilsNew.IsNullOrEmpty(clientCertAlias))
			{
				SSLContext sslcontext = SSLContexts.custom()
				        .loadTrustMaterial(null, new TrustSelfSignedStrategy())
				        .build();
	
				// init supplies the KeyChain-backed key managers together with the chosen trust
				// managers.
				sslcontext.init(getMyKeyManagers(androidContext, clientCertAlias), trustManager, new SecureRandom()) ;
	
				sslSocketFactory = new SSLConnectionSocketFactory(sslcontext, SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER) ;
			}
		} 
		catch (Exception ex)
		{
			MyLogger.Log(ex, "There was an issue with creating the client certifiate authentification factory.");
		}
		
		return sslSocketFactory;
	}
	
	
	/**
	 * Returns a one-element array; if a KeyChain lookup throws, the error is logged and the single
	 * slot stays null.
	 */
	private static KeyManager[] getMyKeyManagers(Context androidContext, final String clientCertAlias) 
	{
		KeyManager[] kms = new KeyManager[1];
		try
		{
		    final X509Certificate[] certArray = KeyChain.getCertificateChain(androidContext, clientCertAlias);
		    final PrivateKey pk = KeyChain.getPrivateKey(androidContext, clientCertAlias);
	
		    // The manager always offers the fixed alias and returns the preloaded chain and key
		    // whatever alias is asked for; the server-side and alias-listing methods return null.
		    kms[0] = new X509ExtendedKeyManager() {
	
				@Override
				public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
					return clientCertAlias;
				}
	
				@Override
				public X509Certificate[] getCertificateChain(String alias) {
					return certArray;
				}
	
				@Override
				public PrivateKey getPrivateKey(String alias) {
					return pk;
				}
	
				@Override
				public String chooseServerAlias(String keyType,	Principal[] issuers, Socket socket) { return null; }
	
				@Override
				public String[] getClientAliases(String s, Principal[] p) { return null; }
	
				@Override
				public String[] getServerAliases(String s, Principal[] p) { return null; }
		    };
		}
		catch (Exception ex)
		{
			MyLogger.Log(ex, "Error with getting key managers for client certificate auths.");
		}
		
	    return kms; 
	}

	
	
}
