/*
 * Receiver for device events. Subclasses must handle start, values, notifications, messages, error
 * codes, progress, failure and stop. The RSSI, size, status, open, code, close and raw-data
 * callbacks default to doing nothing.
 */
package com.alvalin.ble.callback;

import org.msgpack.value.Value;

public abstract class DeviceEventListener implements Listener {

    public abstract void onStart();

    public void onRssi(int rssi) {
    }

    public abstract void onValue(String key, int value);

    public abstract void onNotify(String key, boolean score);

    public abstract void onMessage(Value message);

    public abstract void onErrorCode(int code);

    public abstract void onProgress(int progress);

    public abstract void onFailure(int code);

    public abstract void onStop();

    public void onSize(int transSize) {
    }

    public void onStatus(int status) {

    }

    public void onOpen() {
    }

    public void onCode(int code) {
    }

    public void onClose() {
    }

    public void onData(byte[] content) {
    }
}
