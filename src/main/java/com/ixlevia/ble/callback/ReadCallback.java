/*
 * Receives a characteristic read's bytes through onRead; onFailure does nothing unless overridden.
 */
package com.ixlevia.ble.callback;

public abstract class ReadCallback {
    public abstract void onRead(byte[] data);
    public void onFailure() {

    }
}
