/*
 * Supplies TLS sockets to the httpclientandroidlib connection layer, both for direct connections
 * and for wrapping an existing socket opened through a proxy. Both paths install the trust
 * managers on one shared SSLCertificateSocketFactory, create the SSL socket, then call
 * connectWithSNI. That method narrows the enabled protocols and cipher suites and sets the server
 * name for SNI. The trust managers come from the constructor, falling back to TrustManagerHelper
 * when none are given.
 */
package com.misario.networksupport;

import android.annotation.TargetApi;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Build;

import ch.boye.httpclientandroidlib.HttpHost;
import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;
import ch.boye.httpclientandroidlib.protocol.HttpContext;

import com.galsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.lantelin.ArrayHelper;
import com.talbenia.helper.TrustManagerHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

@TargetApi(14)
public class TlsSniSocketFactory implements LayeredConnectionSocketFactory {
    /**
     * This factory is created per instance and reused for every socket, and it is set to this
     * instance's trust managers before each socket is created.
     */
    private final SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
            .getDefault(780000,  new SSLSessionCache(AppState.getInstance().getApplicationContext()));

    private final TrustManager[] trustManager;

    public TlsSniSocketFactory(TrustManager[] trustManagers)
    {
        // A null or empty array, as judged by ArrayHelper.HasValues, falls back to the trust
        // managers from TrustManagerHelper.
        if(!ArrayHelper.HasValues(trustManagers))
        {
            trustManagers = TrustManagerHelper.getTrustManager();
        }
        this.trustManager = trustManagers;
    }
    @Override
    public Socket connectSocket(
            int timeout,
            Socket plain,
            HttpHost host,
            InetSocketAddress remoteAddress,
            InetSocketAddress localAddress,
            HttpContext httpContext) throws IOException {
        MyLogger.Debug("Preparing direct SSL connection (without proxy) to " + host);
        // The socket handed in by the connection layer is closed and replaced by a new SSL socket
        // to the resolved address.
        plain.close();
        sslSocketFactory.setTrustManagers(this.trustManager);
        // Connects by address, so the host name reaches the server only through SNI in
        // connectWithSNI.
        SSLSocket ssl = (SSLSocket)sslSocketFactory.createSocket(remoteAddress.getAddress(),host.getPort());
        connectWithSNI(ssl, host.getHostName());
        return ssl;
    }

    /**
     * The flag is static, so only the first socket created in the process logs its protocol and
     * cipher settings.
     */
    private static boolean loggSSL = true;

    private void connectWithSNI(SSLSocket ssl, String hostName) throws javax.net.ssl.SSLPeerUnverifiedException
    {
        MyLogger.Debug("SSL is connected " + ssl.isConnected());
        // The protocol and cipher lists are narrowed from the supported ones by
        // ArrayHelper.removeIfContaining using the given name fragments.
        ssl.setEnabledProtocols(ArrayHelper.removeIfContaining(ssl.getSupportedProtocols(), "SSL"));
        ssl.setEnabledCipherSuites(ArrayHelper.removeIfContaining(ssl.getSupportedCipherSuites(),
                "NULL", "anon", "EXPORT", "_DES_", "RC4", "MD5"));
        //Log the enabled protocols and cipher suites only once
        if(loggSSL)
        {
            MyLogger.Debug("SSL protocols enabled "+ Arrays.toString(ssl.getEnabledProtocols()));
            MyLogger.Debug("Chiper Suites enabled "+ Arrays.toString(ssl.getEnabledCipherSuites()));
            loggSSL = false;
        }

        // From API 17 the public setHostname is used. Older versions look up setHostname(String)
        // on the socket class by reflection, and if that is missing or fails, only a log entry is
        // written and the socket is returned without SNI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MyLogger.Debug("Using documented SNI with host name " + hostName);
            sslSocketFactory.setHostname(ssl, hostName);
        }
        else {
            MyLogger.Debug("No documented SNI support on Android <4.2, trying with reflection");
            try {
                java.lang.reflect.Method setHostnameMethod = ssl.getClass().getMethod("setHostname", String.class);
                setHostnameMethod.invoke(ssl, hostName);
            } catch (Exception e) {
                MyLogger.Log(e, "SNI not useable");
            }
        }
    }

    @Override
    public Socket createLayeredSocket(
            Socket socket,
            String target,
            int port,
            HttpContext httpContext) throws IOException, UnknownHostException {
        MyLogger.Debug("Preparing layered SSL connection (over proxy) to " + target);
        sslSocketFactory.setTrustManagers(trustManager);
        // Passing true for autoClose makes closing the SSL socket also close the underlying proxy
        // socket.
        SSLSocket ssl = (SSLSocket)sslSocketFactory.createSocket(socket, target, port, true);
        connectWithSNI(ssl,target);
        return ssl;
    }

    /**
     * The connection layer later passes this socket to connectSocket as plain, which closes it.
     */
    @Override
    public Socket createSocket(HttpContext httpContext) throws IOException {
        //Return unconnected and non wrapped socket
        return new Socket();
    }
}
