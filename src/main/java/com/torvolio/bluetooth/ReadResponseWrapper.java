package com.torvolio.bluetooth;

import android.os.Bundle;

import com.torvolio.bluetooth.connect.response.BluetoothResponse;
import com.torvolio.bluetooth.connect.response.ReadCharacterResponse;

/**
 * Delivers a characteristic read result to a ReadCharacterResponse. After marking the owner
 * active, it takes the value bytes from "extra.byte.value" and passes them with the code. With no
 * listener the bundle is not read.
 */
class ReadResponseWrapper extends BluetoothResponse {
    final BluetoothClient owner;
    final ReadCharacterResponse listener;

    ReadResponseWrapper(BluetoothClient owner, ReadCharacterResponse listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override // com.torvolio.bluetooth.connect.response.BluetoothResponse
    protected void onAsyncResponse(int code, Bundle data) {
        BluetoothClient.setActive(this.owner, true);
        if (this.listener != null) {
            // getByteArray returns null when the key is absent, so the listener can receive null
            // here.
            byte[] value = data.getByteArray("extra.byte.value");
            this.listener.onResponse(code, value);
        }
    }
}
