package com.talbenia.auth;

import com.talbenia.helper.TrustManagerHelper;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

public class BasicCerificatHelper
{
	/**
	 * A TLS context that accepts every server certificate (self signed ones included).
	 */
	public static SSLContext getTrustfullSSLContext() throws Exception
	{
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, TrustManagerHelper.getTrustManager(), new SecureRandom());
		return context;
	}
}
