package com.pelrerex.sdk.manager;

/**
 * The connection states that a device reports to its callback.
 */
public enum CONNECTION_STATE {
    CONNECTED,
    DISCONNECT
}
