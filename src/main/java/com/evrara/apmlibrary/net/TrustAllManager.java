/*
 * An X509 trust manager that looks up the platform's default X509 trust manager once, at
 * construction, and forwards every client check, server check and accepted-issuer query to it. A
 * rejected chain therefore surfaces as the CertificateException thrown by that platform manager.
 */
package com.evrara.apmlibrary.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager
{
    final TrustAllSocketFactory factory;

    // Platform trust manager doing the actual certificate validation
    private final X509TrustManager platformTrustManager;
 
    TrustAllManager (TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        this.platformTrustManager = findPlatformTrustManager();
    }

    private static X509TrustManager findPlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system's default trust anchors.
        tmf.init((KeyStore) null);
        // The first X509TrustManager in the returned array is used, and any later ones are
        // ignored.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        // Thrown when the default algorithm yields no X509 manager; the exception propagates out
        // of both this constructor and TrustAllSocketFactory's constructor.
        throw new KeyStoreException("No X509TrustManager available");
    }
 
    @Override
    public void checkClientTrusted (X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }
 
    @Override
    public void checkServerTrusted (X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }
 
    @Override
    public X509Certificate[] getAcceptedIssuers () {
        return platformTrustManager.getAcceptedIssuers();
    }
}
