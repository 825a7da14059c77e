/*
 * Reports the outcome of a stopNotify call started by BleClientImpl.setNotify: status 0 calls
 * onSuccess and anything else calls onFailure. disableNotify passes a null callback, so that
 * result is discarded.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.response.UnnotifyResponse;
import com.ixlevia.ble.callback.SubscribeCallback;

final class SubscribeListener implements UnnotifyResponse {
    final SubscribeCallback callback;
    final BleClientImpl client;

    @Override
    public final void onResponse(int status) {
        SubscribeCallback subscribeCallback = callback;
        if (subscribeCallback != null) {
            if (status == 0) {
                subscribeCallback.onSuccess();
            } else {
                subscribeCallback.onFailure();
            }
        }
    }

    SubscribeListener(BleClientImpl client, SubscribeCallback callback) {
        this.client = client;
        this.callback = callback;
    }
}
