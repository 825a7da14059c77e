/*
 * Made per writeCharacteristic call; status 0 calls onSuccess and status -1 calls onFailure, while
 * any other status, or a null callback, leads to no call.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.response.WriteResponse;
import com.ixlevia.ble.callback.WriteCallback;

final class WriteResultListener implements WriteResponse {
    final WriteCallback callback;

    final BleClientImpl client;

    @Override
    public final void onResponse(int status) {
        WriteCallback writeCallback = callback;
        if (writeCallback != null) {
            if (status == 0) {
                writeCallback.onSuccess();
            } else if (status == -1) {
                writeCallback.onFailure();
            }
        }
    }

    WriteResultListener(BleClientImpl client, WriteCallback callback) {
        this.client = client;
        this.callback = callback;
    }
}
