package com.alvalin.blecore.gatt;

/**
 * The step a GATT connection attempt has reached.
 */
public enum GattConnectionAttempt {
    CONNECT,
    DISCOVER_SERVICES
}
