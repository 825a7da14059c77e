/*
 * Bridges one startNotify call to a NotifyCallback: onResponse reports whether subscribing worked,
 * with status 0 as success and anything else as failure, and onNotify forwards each value that
 * arrives. A null callback turns both into no-ops.
 */
package com.ixlevia.ble.client;

import com.torvolio.bluetooth.connect.response.NotifyResponse;
import com.ixlevia.ble.callback.NotifyCallback;

import java.util.UUID;

final class NotifyListener implements NotifyResponse {
    final NotifyCallback callback;
    final BleClientImpl client;


    @Override
    public final void onNotify(UUID serviceId, UUID characteristicId, byte[] value) {
        NotifyCallback notifyCallback = callback;
        if (notifyCallback != null) {
            // Only the characteristic UUID is passed, as UUID.toString's lowercase form; the
            // service UUID is dropped.
            notifyCallback.onNotify(characteristicId.toString(), value);
        }
    }

    @Override
    public final void onResponse(int status) {
        NotifyCallback notifyCallback = callback;
        if (notifyCallback != null) {
            if (status == 0) {
                notifyCallback.onSuccess();
            } else {
                notifyCallback.onFailure();
            }
        }
    }

    NotifyListener(BleClientImpl client, NotifyCallback callback) {
        this.client = client;
        this.callback = callback;
    }
}
