package com.torvolio.bluetooth;

import android.os.Bundle;

import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.connect.response.UnnotifyResponse;

import java.util.UUID;

/**
 * Completes an unnotify request for one characteristic. It marks the owner active and clears the
 * owner's record for that address and those service and characteristic UUIDs. It then reports the
 * code to the listener, if one was given.
 */
class UnnotifyResponseWrapper extends BluetoothResponse {
    final BluetoothClient owner;
    final String address;
    final UUID serviceUuid;
    final UUID characterUuid;
    final UnnotifyResponse listener;

    UnnotifyResponseWrapper(BluetoothClient owner, String address, UUID serviceUuid, UUID characterUuid, UnnotifyResponse listener) {
        this.owner = owner;
        this.address = address;
        this.serviceUuid = serviceUuid;
        this.characterUuid = characterUuid;
        this.listener = listener;
    }

    @Override // com.torvolio.bluetooth.connect.response.BluetoothResponse
    protected void onAsyncResponse(int code, Bundle data) {
        BluetoothClient.setActive(this.owner, true);
        // Unlike NotifyResponseWrapper, this step does not depend on the code or the listener. The
        // record is cleared for every result code.
        BluetoothClient.clearCharacteristic(this.owner, this.address, this.serviceUuid, this.characterUuid);
        if (this.listener != null) {
            this.listener.onResponse(code);
        }
    }
}
