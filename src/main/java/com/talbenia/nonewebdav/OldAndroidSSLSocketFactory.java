/*
 * Wraps the socket factory of a TLS SSLContext built from the given trust managers and forwards
 * every call to it. Each socket created passes through enableTls, which replaces its enabled
 * protocol list before the caller uses it. Cipher suite queries are forwarded unchanged.
 */
package com.talbenia.nonewebdav;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Socket factory for Android 4.1-4.4 (API 16-19), which support TLS 1.1/1.2 but do not enable them by default.
 */
public class OldAndroidSSLSocketFactory extends SSLSocketFactory
{
	private final SSLSocketFactory delegate;

	public OldAndroidSSLSocketFactory(TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException
	{
		SSLContext context = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered, the given trust managers decide
		// which server certificates are accepted, and a new SecureRandom is used for the
		// handshakes.
		context.init(null, trustManagers, new SecureRandom());
		delegate = context.getSocketFactory();
	}

	private Socket enableTls(Socket socket)
	{
		// Sockets that are not SSLSocket come back unchanged. setEnabledProtocols throws
		// IllegalArgumentException if the platform does not support one of the listed names.
		if (socket instanceof SSLSocket)
			((SSLSocket) socket).setEnabledProtocols(new String[] { "TLSv1", "TLSv1.1", "TLSv1.2" });
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites()
	{
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites()
	{
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
	{
		// This overload layers TLS over an already connected socket s; autoClose decides whether
		// closing the TLS socket also closes s.
		return enableTls(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException
	{
		return enableTls(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException
	{
		return enableTls(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException
	{
		return enableTls(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
	{
		return enableTls(delegate.createSocket(address, port, localAddress, localPort));
	}
}
