/*
 * Replacement for the lovemo scale SDK (com.lovemo), which no registry serves: the members this project
 * calls. MoSDK takes a client token from the lovemo cloud (a sign-in service, here a plain stand-in that
 * grants one to any client with an id and a secret) and reads the scale over Bluetooth (BleScannerJB).
 */
package com.lovemo.android.api.net;

import java.util.UUID;

/** The client's token from the lovemo cloud. */
public class ClientTokenManager {
    private static final int ERROR_NO_CLIENT = 401;
    private String token;

    /** Hears whether the client's token is available. */
    public abstract static class OnClientTokenExpirationListener {
        public abstract void onTokenAvailable();

        public void onTokenInvalid(int errorCode, String errorMessage) {
        }
    }

    public synchronized void request(String clientId, String clientSecret, OnClientTokenExpirationListener listener) {
        if (clientId == null || clientId.isEmpty() || clientSecret == null || clientSecret.isEmpty()) {
            token = null;
            listener.onTokenInvalid(ERROR_NO_CLIENT, "no client id or secret");
            return;
        }
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        listener.onTokenAvailable();
    }

    public synchronized String getToken() {
        return token;
    }
}
