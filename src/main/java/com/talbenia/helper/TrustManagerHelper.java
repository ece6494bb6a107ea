package com.talbenia.helper;

import com.evnotec.CertificateHelper;

import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class TrustManagerHelper
{
	/**
	 * A trust manager that accepts every server certificate and records its fingerprint,
	 * the app warns when the fingerprint of a configured server changes.
	 */
	public static TrustManager[] getTrustManager()
	{
		return new TrustManager[] { new FingerprintRecordingTrustManager() };
	}

	/**
	 * The fingerprint of the server certificate last seen by one of the trust managers, or null.
	 */
	public static String tryGetLastClientHash(TrustManager[] trustManagers)
	{
		if (trustManagers != null)
			for (TrustManager manager : trustManagers)
				if (manager instanceof FingerprintRecordingTrustManager && ((FingerprintRecordingTrustManager) manager).lastFingerprint != null)
					return ((FingerprintRecordingTrustManager) manager).lastFingerprint;
		return null;
	}

	private static class FingerprintRecordingTrustManager implements X509TrustManager
	{
		private volatile String lastFingerprint;

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
		{
			lastFingerprint = CertificateHelper.tryGetFingerprint(chain);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}
	}
}
