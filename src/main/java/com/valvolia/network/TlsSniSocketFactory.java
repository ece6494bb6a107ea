/*
 * Builds TLS sockets for the HTTP client library, either directly or over an already open proxy
 * socket, from one Android SSLCertificateSocketFactory. Both paths set the stored trust managers
 * on the factory, create an SSLSocket, and pass it through connectWithSNI, which narrows protocols
 * and cipher suites and sets the server name before the handshake.
 */
package com.valvolia.network;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;

import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.lantelin.ArrayHelper;
import com.galsaRo.MyLogger;
import com.talbenia.helper.TrustManagerHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

/**
 * Wraps the Android internal <code>SSLCertificateSocketFactory</code>
 * to enable Server Name Indication (SNI) for hostnames. On Android versions
 * earlier than 4.2 SNI is enabled through reflection.
 */
public class TlsSniSocketFactory implements LayeredConnectionSocketFactory {
	private final SSLCertificateSocketFactory sslSocketFactory;

	private final TrustManager[] trustManager;

	public TlsSniSocketFactory(Context androidContext, TrustManager[] trustManager) {
		// An array without values is replaced by the trust managers from TrustManagerHelper before
		// it is stored.
		if (!ArrayHelper.HasValues(trustManager)) trustManager = TrustManagerHelper.getTrustManager();
		
		
		// The first argument is the handshake timeout in milliseconds, so 780000 ms is 13 minutes;
		// the session cache lets later connections resume TLS sessions.
		this.sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(780000, new SSLSessionCache(androidContext));
		this.trustManager = trustManager;
	}

	@Override
	public Socket createSocket(HttpContext context) throws IOException {
		// This socket stays unconnected; connectSocket closes it and returns a new SSL socket in
		// its place.
		return new Socket();

	}

	@Override
	public Socket connectSocket(int connectTimeout, Socket socket,
			HttpHost host, InetSocketAddress remoteAddress,
			InetSocketAddress localAddress, HttpContext context)
			throws IOException {

		MyLogger.Debug("Preparing direct SSL connection (without proxy) to " + host);

		// create and connect new socket, then construct SSL socket over it
		socket.close();

		// The trust managers are set on the shared factory right before each socket is made, so
		// every socket it creates uses them.
		this.sslSocketFactory.setTrustManagers(trustManager);
		
		// Connects to the already resolved address but takes the port from the host, whose name is
		// kept for SNI.
		SSLSocket ss = (SSLSocket) this.sslSocketFactory.createSocket(
				remoteAddress.getAddress(), host.getPort());

		connectWithSNI(ss, host.getHostName());

		return ss;
	}

	/**
	 * Because the flag is static, the protocol and suite lists are logged only for the first
	 * socket in the process, whichever instance makes it.
	 */
	private static boolean loggSSL = true;
	
	private void connectWithSNI(SSLSocket ss, String hostname)
			throws SSLPeerUnverifiedException {

		MyLogger.Debug("SSL is connected " + ss.isConnected());

		// enable all supported protocols except the obsolete SSL ones
		ss.setEnabledProtocols(ArrayHelper.removeIfContaining(ss.getSupportedProtocols(), "SSL"));

		// disable the fallback cipher suite SCSV and weak cipher suites
		ss.setEnabledCipherSuites(ArrayHelper.removeIfContaining(ArrayHelper.removeIfPresent(ss.getSupportedCipherSuites(), "TLS_FALLBACK_SCSV"),
				"NULL", "anon", "EXPORT", "_DES_", "RC4", "MD5"));

		if (loggSSL)
		{
			// some debug logs
			MyLogger.Debug("SSL protocols enabled " + Arrays.toString(ss.getEnabledProtocols()));
			MyLogger.Debug("Chiper Suites enabled " + Arrays.toString(ss.getEnabledCipherSuites()));
			loggSSL = false;
		}

		// SNI must be set here, before any read or write, because the TLS handshake starts on the
		// first I/O and sends the name then.
		if (Build.VERSION.SDK_INT >= 17) {
			// documented, Android 4.2+ only
			MyLogger.Debug("Using documented SNI with host name " + hostname);
			this.sslSocketFactory.setHostname(ss, hostname);
		} else {
			// non-documented, Android versions before 4.2
			MyLogger.Debug("No documented SNI support on Android <4.2, trying with reflection");
			// If the lookup or call fails, the error is logged and the socket is still returned
			// without SNI.
			try {
				java.lang.reflect.Method setHostnameMethod = ss.getClass()
						.getMethod("setHostname", String.class);
				setHostnameMethod.invoke(ss, hostname);
			} catch (Exception e) {
				MyLogger.Log(e, "SNI not useable");
			}
		}
	}

	@Override
	public Socket createLayeredSocket(Socket socket, String target, int port,
			HttpContext context) throws IOException, UnknownHostException {

		MyLogger.Debug("Preparing layered SSL connection (over proxy) to " + target);
		this.sslSocketFactory.setTrustManagers(trustManager);
		
		// autoClose is true, so closing the SSL socket also closes the proxy socket beneath it.
		SSLSocket ss = (SSLSocket) this.sslSocketFactory.createSocket(socket,
				target, port, true);

		connectWithSNI(ss, target);

		return ss;
	}
}
