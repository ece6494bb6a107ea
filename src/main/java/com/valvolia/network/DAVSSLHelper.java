/*
 * Creates a WebDAV connection and, on newer Android versions, gives it a socket factory that can
 * present a client certificate chosen by alias, paired with the trust managers from
 * TrustManagerHelper.
 */
package com.valvolia.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;

import com.talbenia.helper.TrustManagerHelper;
import com.talbenia.webdavbase.WebDAVConnectionCustom;

import javax.net.ssl.TrustManager;

public class DAVSSLHelper {

	@SuppressLint("NewApi")
	public static WebDAVConnectionCustom GetCustomSSLFactoryIfPossible(Context context, String clientCertAlias)
	{
		TrustManager[] trustManager = TrustManagerHelper.getTrustManager();

		WebDAVConnectionCustom customConnection = new WebDAVConnectionCustom();
		
		// Below API level 14 the connection keeps its default SSL setup; the factory relies on
		// KeyChain, which that level introduced, and this check is what the lint suppression
		// covers.
		if (Build.VERSION.SDK_INT >= 14)
		{
			LayeredConnectionSocketFactory customFactory = TlsClientCertificateAuthSockedFactory.get(trustManager, context, clientCertAlias);
			customConnection.useCustomSSLFactory(trustManager, customFactory);
		}
		
		return customConnection;
	}
	
	
	
}
