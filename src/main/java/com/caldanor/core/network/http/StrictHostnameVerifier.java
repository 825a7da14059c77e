/*
 * Hostname check that defers on every call to the platform's default HttpsURLConnection verifier,
 * so a change to that default takes effect at once.
 */
package com.caldanor.core.network.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认规则校验主机名
 */

final class StrictHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
