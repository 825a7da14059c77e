/*
 * Made per readCharacteristic call; status 0 delivers the bytes to onRead, status -1 calls
 * onFailure, and any other status calls neither, so the caller hears nothing.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.response.ReadCharacterResponse;
import com.ixlevia.ble.callback.ReadCallback;

/**
 * Maps the read status to ReadCallback.
 */
final class ReadResultListener implements ReadCharacterResponse {
    final ReadCallback callback;
    final BleClientImpl client;


    @Override
    public final void onResponse(int status, byte[] data) {
        byte[] bytes = data;
        ReadCallback readCallback = callback;
        // A null callback drops the result.
        if (readCallback != null) {
            if (status == 0) {
                readCallback.onRead(bytes);
            } else if (status == -1) {
                readCallback.onFailure();
            }
        }
    }

    ReadResultListener(BleClientImpl client, ReadCallback callback) {

        this.client = client;
        this.callback = callback;
    }
}
