/*
 * Builds the TLS pieces an HTTP client needs. getTrustManager lazily loads and caches the
 * platform's default X.509 trust manager, getSslSocketFactory wraps it in a fresh TLS context on
 * each call, and getHostnameVerifier returns a new verifier each time.
 */
package com.caldanor.core.network.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS setup for OkHttp: the platform's default trust store, and host names checked by the
 * platform's rules (StrictHostnameVerifier).
 */
class SslHelper {
    private static X509TrustManager trustManager;

    /**
     * Synchronized so that concurrent first calls don't both load it; if several X.509 managers
     * are returned, the last one is kept.
     */
    static synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the platform's default trust store.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return trustManager;
    }

    static SSLSocketFactory getSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers, no client certificate is offered; a null random source uses
            // the default.
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static HostnameVerifier getHostnameVerifier() {
        return new StrictHostnameVerifier();
    }
}
