/*
 * Builds the socket factory for TLS connections, optionally presenting a client certificate taken
 * from the Android KeyChain. Without an alias it returns a TlsSniSocketFactory over the given or
 * default trust managers. With an alias it builds an SSLContext whose single key manager always
 * offers that alias's chain and key. Failures are logged, and the plain SNI factory is returned
 * instead.
 */
package com.misario.networksupport;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.KeyChain;

import ch.boye.httpclientandroidlib.conn.socket.LayeredConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.conn.ssl.SSLContexts;
import ch.boye.httpclientandroidlib.conn.ssl.TrustSelfSignedStrategy;

import com.galsaRo.MyLogger;
import com.misario.appstate.AppState;
import com.lantelin.ArrayHelper;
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

@TargetApi(14)
public class TlsClientCertificateAuthSockedFactory {

    public static LayeredConnectionSocketFactory get(TrustManager[] trustManagers, Context context, final String clientCertificeAlias)
    {
        // When ArrayHelper.HasValues rejects the array, TrustManagerHelper supplies the trust
        // managers for both factory kinds.
        if(!ArrayHelper.HasValues(trustManagers))
        {
            trustManagers = TrustManagerHelper.getTrustManager();
        }
        // Built first so it is the result both for an empty alias and for any exception while
        // building the client-certificate factory.
        LayeredConnectionSocketFactory result = new com.misario.networksupport.TlsSniSocketFactory(trustManagers);
        try
        {
            if(StringUtilsNew.IsNullOrEmpty(clientCertificeAlias))
            {
                return result;
            }
            else
            {
                SSLContext sslcontext = SSLContexts.custom().loadTrustMaterial(null, new TrustSelfSignedStrategy()).build();
                // This init hands the context the alias's key manager and the chosen trust
                // managers.
                sslcontext.init(getMyKeyManagers(context, clientCertificeAlias), trustManagers,  new SecureRandom());
                result = new SSLConnectionSocketFactory(sslcontext, SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
            }
        }
        catch(Exception ex)
        {
            MyLogger.Log(ex, "There was an issue with creating the client certifiate authentification factory.");
        }
        return result;
    }

    public static LayeredConnectionSocketFactory get(TrustManager[] trustManagers, final String clientCertificeAlias)
    {
        // Takes the context from the application-wide AppState.
        Context context = AppState.getInstance().getApplicationContext();
        return TlsClientCertificateAuthSockedFactory.get(trustManagers, context, clientCertificeAlias);
    }



    /**
     * Loads the alias's certificate chain and private key from KeyChain once and wraps them in a
     * key manager. KeyChain lookups block and must not run on the main thread.
     */
    private static KeyManager[] getMyKeyManagers(Context context, final String alias) {
        // If loading throws, this one-element array is returned with its slot still null.
        KeyManager[] result = new KeyManager[1];
        try
        {
            X509Certificate[] certificateChain = KeyChain.getCertificateChain(context, alias);
            PrivateKey privateKey = KeyChain.getPrivateKey(context, alias);

            result[0] = new X509ExtendedKeyManager(){
                @Override
                public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket){
                    return alias;
                }
                @Override
                public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket){
                    return null;
                }
                @Override
                public X509Certificate[] getCertificateChain(String alias){
                    return certificateChain;
                }
                @Override
                public String[] getClientAliases(String keyType, Principal[] issuers){
                    return null;
                }
                @Override
                public PrivateKey getPrivateKey(String alias){
                    return privateKey;
                }
                @Override
                public String[] getServerAliases(String keyType, Principal[] issuers){
                    return null;
                }
            };
        }
        catch (Exception e)
        {
            MyLogger.Log(e, "Error with getting key managers for client certificate auths.");
        }
        return result;
    }
}
