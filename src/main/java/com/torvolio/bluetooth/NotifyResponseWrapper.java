package com.torvolio.bluetooth;

import android.os.Bundle;

import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.connect.response.NotifyResponse;

import java.util.UUID;

/**
 * Completes a notify request for one characteristic. It always marks the owner active. With a
 * listener and code 0, it records the listener on the owner under the address and the service and
 * characteristic UUIDs, then reports the code. With no listener, nothing is recorded or reported.
 */
class NotifyResponseWrapper extends BluetoothResponse {
    final BluetoothClient owner;
    final NotifyResponse listener;
    /**
     * Together with the two UUIDs, these name the characteristic the listener is recorded under on
     * success.
     */
    final String address;
    final UUID serviceUuid;
    final UUID characterUuid;

    NotifyResponseWrapper(BluetoothClient owner, NotifyResponse listener, String address, UUID serviceUuid, UUID characterUuid) {
        this.owner = owner;
        this.listener = listener;
        this.address = address;
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
    }

    @Override // com.torvolio.bluetooth.connect.response.BluetoothResponse
    protected void onAsyncResponse(int code, Bundle data) {
        BluetoothClient.setActive(this.owner, true);
        if (this.listener != null) {
            // Only code 0 records the listener. Any other code is still passed to the listener,
            // but nothing is recorded.
            if (code == 0) {
                this.owner.addCharacteristic(this.address, this.serviceUuid, this.characterUuid, this.listener);
            }
            this.listener.onResponse(code);
        }
    }
}
