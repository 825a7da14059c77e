package com.alvalin.blecore.gatt;

/**
 * Listener notified of a gatt connection attempt.
 * 
 */
public interface GattConnectionAttemptListener {

    /**
     * Called with each gatt connection attempt; the attempt itself is passed to the
     * implementation.
     */
    void onConnectionAttempt(GattConnectionAttempt attempt);
}
